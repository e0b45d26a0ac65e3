/*
 * Paints its padded area as a gray rectangle, then a white fill and the set color, both inset by
 * one pixel, so a one-pixel gray frame stays visible. setColor stores the color and asks for a
 * redraw.
 */
package com.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A framed rectangle filled with one color, e.g. the old and new colors under the picker.
 */
public class ColorPanelView extends View {

	/**
	 * The panel shows black until setColor is first called.
	 */
	private int color = Color.BLACK;
	private Paint borderPaint = new Paint();
	private Paint colorPaint = new Paint();

	public ColorPanelView(Context context) {
		super(context);
		borderPaint.setColor(Color.GRAY);
	}

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.GRAY);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		// The border is a filled rectangle, and the inset fills cover all of it except the outer
		// one-pixel ring.
		canvas.drawRect(left, top, right, bottom, borderPaint);
		// White under the color, so a translucent color shows as lighter.
		colorPaint.setColor(Color.WHITE);
		canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, colorPaint);
		colorPaint.setColor(color);
		canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, colorPaint);
	}
}
