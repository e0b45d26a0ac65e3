/*
 * onSizeChanged makes the backing bitmap and a canvas over it. Touches build drawPath, which
 * onDraw shows over the bitmap while the finger is down; the path is drawn into the bitmap when
 * the finger lifts. In erase mode the path is also applied to the bitmap on every move. Colour,
 * brush size and erase mode all live on the single drawPaint, so a change affects every stroke not
 * yet drawn into the bitmap.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.atc.libapp.R;

/**
 * Finger painting surface. Each stroke is drawn with the current color and brush size into a
 * bitmap the size of the view; in erase mode the stroke clears that bitmap instead.
 */
public class DrawView extends View {

	private Path drawPath = new Path();
	private Paint drawPaint = new Paint();
	private Paint canvasPaint = new Paint(Paint.DITHER_FLAG);
	private Canvas drawCanvas;
	private Bitmap canvasBitmap;
	private float lastBrushSize;
	private boolean erase = false;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Brush sizes are given in dp, like the size resources the paint dialog passes in.
		lastBrushSize = getResources().getInteger(R.integer.medium_size);

		// the first swatch of dialog_panting, which Dialog_Paint marks as selected
		drawPaint.setColor(Color.RED);
		drawPaint.setAntiAlias(true);
		// The dp size is turned into pixels here and in setBrushSize; lastBrushSize stays in dp.
		drawPaint.setStrokeWidth(toPixels(lastBrushSize));
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		// Round joins and caps keep the points between lineTo segments from showing as corners.
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private float toPixels(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// createBitmap throws for a zero width or height, so the current bitmap is kept until the
		// view gets a real size.
		if (w <= 0 || h <= 0) {
			return;
		}
		// ARGB_8888 keeps an alpha channel, which CLEAR needs to leave erased pixels transparent.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// What was painted before the resize is kept.
		if (canvasBitmap != null) {
			canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		}
		canvasBitmap = bitmap;
		drawCanvas = canvas;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvasBitmap != null) {
			canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		}
		// An eraser stroke goes straight into the bitmap, so only a brush stroke is shown here.
		if (!erase) {
			canvas.drawPath(drawPath, drawPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			drawPath.lineTo(x, y);
			if (erase && drawCanvas != null) {
				// Each move draws the whole path so far, not just the newest segment; with CLEAR,
				// clearing the same pixels again changes nothing.
				drawCanvas.drawPath(drawPath, drawPaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			drawPath.lineTo(x, y);
			// This is the only point where a brush stroke reaches the bitmap; if the view has no
			// size yet, the stroke is dropped.
			if (drawCanvas != null) {
				drawCanvas.drawPath(drawPath, drawPaint);
			}
			// The path is reset so the next down starts a fresh stroke; without it, earlier
			// strokes would be drawn again.
			drawPath.reset();
			break;
		default:
			// Other actions, such as a second finger going down, are not consumed and cause no
			// redraw.
			return false;
		}
		invalidate();
		return true;
	}

	/**
	 * Color as a string Color.parseColor reads, e.g. "#FF0000".
	 */
	public void setColor(String newColor) {
		drawPaint.setColor(Color.parseColor(newColor));
		invalidate();
	}

	/**
	 * Size in dp.
	 */
	public void setBrushSize(float newSize) {
		// Only the paint changes; lastBrushSize is a separate value that callers store with
		// setLastBrushSize and read back.
		drawPaint.setStrokeWidth(toPixels(newSize));
	}

	public void setLastBrushSize(float lastSize) {
		lastBrushSize = lastSize;
	}

	public float getLastBrushSize() {
		return lastBrushSize;
	}

	public void setErase(boolean isErase) {
		erase = isErase;
		if (erase) {
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			drawPaint.setXfermode(null);
		}
	}

	/**
	 * Clears the whole drawing.
	 */
	public void startNew() {
		if (drawCanvas != null) {
			// Colour 0 with CLEAR makes every pixel transparent, so whatever is behind the view
			// shows through.
			drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		invalidate();
	}
}
