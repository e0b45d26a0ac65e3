/*
 * setProgress clamps the value and redraws. onMeasure takes the whole given width and a height
 * that fits the taller of the bar and the text, unless an exact height is set. onDraw splits the
 * width into a filled bar, the label and an unfilled bar. The label's width and a gap on each side
 * are taken out of the track before the progress share is applied, so at 100 the label ends
 * exactly at the right padding.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar for a progress from 0 to 100 that shows the number, e.g. "42%", at the end of
 * the filled part.
 */
public class NumberProgressBar extends View {

	private int progress = 0;
	private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float barHeight;
	private float textOffset;

	public NumberProgressBar(Context context) {
		super(context);
		init();
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		barHeight = 2 * density;
		textOffset = 3 * density;
		reachedPaint.setColor(Color.rgb(66, 145, 241));
		unreachedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Values outside 0..100 are clamped.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
				+ getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;

		// The number sits where the filled part ends; the filled part ends before the text and the
		// rest of the bar starts after it.
		float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / 100f;
		// At 0 the fill has no width and is skipped, so the label starts one gap in from the left.
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		}
		float textStart = reachedEnd + textOffset;
		// Centres the text vertically: ascent is negative, so taking half of descent plus ascent
		// away from the centre puts the baseline half a glyph height below it.
		canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + textWidth + textOffset;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
		}
	}
}
