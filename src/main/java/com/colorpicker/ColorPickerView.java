/*
 * Holds the color as separate hue, saturation, value and alpha. layoutPanels recomputes the three
 * panel rectangles from the current view size before every draw and every touch. A gesture picks a
 * panel on ACTION_DOWN; each later move maps the finger position into that one component, clamped
 * to its range, until ACTION_UP or cancel. Every change, whether from a touch, from setColor or
 * from showing or hiding the alpha bar, goes through colorChanged, which redraws and notifies the
 * listener.
 */
package com.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV color picker: a saturation/value square, a hue bar on its right and, when shown, an alpha
 * bar underneath. Touching or dragging on a part changes that part of the color and tells the
 * listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged();
	}

	/**
	 * The panel the current gesture started on. Later moves keep changing that component even
	 * after the finger leaves its panel.
	 */
	private static final int PART_NONE = 0;
	private static final int PART_SAT_VAL = 1;
	private static final int PART_HUE = 2;
	private static final int PART_ALPHA = 3;

	/**
	 * Kept as separate components, so hue stays where the user put it even while saturation or
	 * value is 0, which a packed color int could not hold.
	 */
	private float hue = 0f;
	private float sat = 0f;
	private float val = 0f;
	/**
	 * Kept even while the alpha bar is hidden; getColor ignores it then, and showing the bar
	 * brings it back.
	 */
	private int alpha = 0xff;
	private boolean alphaSliderVisible = false;
	private OnColorChangedListener listener;

	/**
	 * All of these are in pixels, set once from dp values in init.
	 */
	private float drawingOffset;
	private float huePanelWidth;
	private float alphaPanelHeight;
	private float panelSpacing;
	private RectF satValRect = new RectF();
	private RectF hueRect = new RectF();
	private RectF alphaRect = new RectF();
	private int touchedPart = PART_NONE;

	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint();

	public ColorPickerView(Context context) {
		super(context);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// For example, at density 2 the margin is 16 px, the hue bar 60 px wide, the alpha bar 40
		// px high and the gaps 20 px.
		float density = getResources().getDisplayMetrics().density;
		drawingOffset = 8 * density;
		huePanelWidth = 30 * density;
		alphaPanelHeight = 20 * density;
		panelSpacing = 10 * density;
		trackerPaint.setStyle(Paint.Style.STROKE);
		trackerPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(Color.GRAY);
	}

	/**
	 * Distance from the view's edges to the drawn panels, so that views placed under the picker
	 * can be lined up with them.
	 */
	public float getDrawingOffset() {
		return drawingOffset;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Without the alpha bar the color is always opaque.
	 */
	public int getColor() {
		return Color.HSVToColor(alphaSliderVisible ? alpha : 0xff, new float[] { hue, sat, val });
	}

	/**
	 * Shows the given color and tells the listener.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		alpha = Color.alpha(color);
		colorChanged();
	}

	public void setAlphaSliderVisible(boolean visible) {
		if (alphaSliderVisible != visible) {
			// The color before and after can differ only in alpha. The listener therefore hears
			// about it only when the stored alpha is not 0xff; for example, alpha 0x80 turns an
			// opaque color into a half-transparent one when the bar is shown.
			int oldColor = getColor();
			alphaSliderVisible = visible;
			// A new layout pass is needed because the measured height includes the alpha bar only
			// while it is visible.
			requestLayout();
			invalidate();
			if (getColor() != oldColor) {
				colorChanged();
			}
		}
	}

	private void colorChanged() {
		invalidate();
		if (listener != null) {
			listener.onColorChanged();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (250 * getResources().getDisplayMetrics().density);
		}
		// By default the saturation/value panel is square.
		float square = width - 2 * drawingOffset - panelSpacing - huePanelWidth;
		int height = (int) (square + 2 * drawingOffset + (alphaSliderVisible ? panelSpacing + alphaPanelHeight : 0));
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private void layoutPanels() {
		// The square fills the left part and the hue bar the right part over the same height,
		// while the alpha rectangle spans the full width below. When the parent forced a different
		// height, the square is no longer square.
		float right = getWidth() - drawingOffset;
		float bottom = getHeight() - drawingOffset;
		float satValBottom = alphaSliderVisible ? bottom - alphaPanelHeight - panelSpacing : bottom;
		satValRect.set(drawingOffset, drawingOffset, right - huePanelWidth - panelSpacing, satValBottom);
		hueRect.set(right - huePanelWidth, drawingOffset, right, satValBottom);
		alphaRect.set(drawingOffset, satValBottom + panelSpacing, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutPanels();
		float[] hsv = new float[] { hue, 1f, 1f };
		// The hue at full saturation and value is the right-hand end of the first gradient.
		int pureHue = Color.HSVToColor(hsv);

		// saturation grows to the right, value falls downwards
		canvas.drawRect(satValRect.left - 1, satValRect.top - 1, satValRect.right + 1, satValRect.bottom + 1, borderPaint);
		fillPaint.setShader(new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
		canvas.drawRect(satValRect, fillPaint);
		// This second gradient is drawn over the first, with its alpha rising from 0 at the top to
		// opaque black at the bottom.
		fillPaint.setShader(new LinearGradient(0, satValRect.top, 0, satValRect.bottom, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
		canvas.drawRect(satValRect, fillPaint);
		// The tracker position is the inverse of the touch mapping. For example, sat 0.5 and val
		// 0.25 on a 200 px square place it 100 px right of the left edge and 150 px down.
		float x = satValRect.left + sat * satValRect.width();
		float y = satValRect.top + (1f - val) * satValRect.height();
		trackerPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, drawingOffset, trackerPaint);
		trackerPaint.setColor(Color.BLACK);
		// Two rings, white outside and black inside, so the tracker can be seen on both light and
		// dark areas.
		canvas.drawCircle(x, y, drawingOffset - trackerPaint.getStrokeWidth(), trackerPaint);

		// hue runs from 0 at the top to 360 at the bottom
		int[] hueColors = new int[7];
		for (int i = 0; i < hueColors.length; i++) {
			// Seven stops at 0, 60, ..., 360 degrees, spread evenly along the bar because the
			// positions array passed to the gradient is null.
			hueColors[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		}
		canvas.drawRect(hueRect.left - 1, hueRect.top - 1, hueRect.right + 1, hueRect.bottom + 1, borderPaint);
		fillPaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hueColors, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, fillPaint);
		y = hueRect.top + hue / 360f * hueRect.height();
		trackerPaint.setColor(Color.BLACK);
		// trackerPaint is a stroke paint, so the hue and alpha markers are drawn as outlines 4 px
		// across, not as solid bars.
		canvas.drawRect(hueRect.left, y - 2, hueRect.right, y + 2, trackerPaint);

		// alpha runs from transparent on the left to opaque on the right
		if (alphaSliderVisible) {
			int color = Color.HSVToColor(new float[] { hue, sat, val });
			canvas.drawRect(alphaRect.left - 1, alphaRect.top - 1, alphaRect.right + 1, alphaRect.bottom + 1, borderPaint);
			fillPaint.setShader(null);
			fillPaint.setColor(Color.LTGRAY);
			canvas.drawRect(alphaRect, fillPaint);
			// color & 0x00ffffff is the same color made fully transparent, so the bar fades the
			// current color in over a light gray background.
			fillPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, color & 0x00ffffff, color, Shader.TileMode.CLAMP));
			canvas.drawRect(alphaRect, fillPaint);
			// For example, alpha 128 on a 255 px bar puts the marker 128 px from the left edge.
			x = alphaRect.left + alpha / 255f * alphaRect.width();
			canvas.drawRect(x - 2, alphaRect.top, x + 2, alphaRect.bottom, trackerPaint);
		}
		// fillPaint is reused on every draw, so its shader is cleared before the next pass.
		fillPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The rectangles are recomputed here as well because a touch can arrive before the first
		// draw.
		layoutPanels();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch up to drawingOffset outside a panel still counts for it.
			if (inside(satValRect, x, y)) {
				touchedPart = PART_SAT_VAL;
			} else if (inside(hueRect, x, y)) {
				touchedPart = PART_HUE;
			} else if (alphaSliderVisible && inside(alphaRect, x, y)) {
				touchedPart = PART_ALPHA;
			} else {
				touchedPart = PART_NONE;
				// Returning false on ACTION_DOWN means the view gets no further events from this
				// gesture.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move reuses the part chosen on ACTION_DOWN and falls through to the update below.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedPart = PART_NONE;
			return true;
		default:
			return true;
		}
		if (touchedPart == PART_SAT_VAL) {
			// For example, a touch 50 px right of the left edge of a 200 px wide square gives sat
			// 0.25, and a touch above its top clamps to 0, giving val 1.
			sat = clamp((x - satValRect.left) / satValRect.width());
			val = 1f - clamp((y - satValRect.top) / satValRect.height());
		} else if (touchedPart == PART_HUE) {
			hue = clamp((y - hueRect.top) / hueRect.height()) * 360f;
		} else if (touchedPart == PART_ALPHA) {
			// For example, a touch at the middle gives 0.5 * 255 = 127.5, which rounds to 128.
			alpha = Math.round(clamp((x - alphaRect.left) / alphaRect.width()) * 255);
		} else {
			return false;
		}
		colorChanged();
		return true;
	}

	private boolean inside(RectF rect, float x, float y) {
		// The margin (8 dp) is more than half of the 10 dp gap, so the widened square and hue
		// areas overlap. The order of checks in onTouchEvent gives the square priority there.
		return x >= rect.left - drawingOffset && x <= rect.right + drawingOffset
				&& y >= rect.top - drawingOffset && y <= rect.bottom + drawingOffset;
	}

	private static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}
}
