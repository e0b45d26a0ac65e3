/*
 * Draws with FIT_XY because onMeasure has already given the view the image's aspect, so stretching
 * the image to the view's bounds does not distort it. With no drawable, or one with no intrinsic
 * size, ImageView does the measuring.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width it is given and a height that keeps the image's aspect, e.g. a
 * 400x200 image in a 1080 px wide slot measures 1080x540. If that height does not fit, the height
 * is capped and the width follows the aspect instead.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			// With no width limit, the image's own width is used.
			width = d.getIntrinsicWidth();
		}
		int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
		if (heightMode != MeasureSpec.UNSPECIFIED && height > maxHeight) {
			height = maxHeight;
			// For a 400x200 image in a slot 1080 wide and at most 300 high, the height of 540 is
			// capped to 300 and the width becomes 300 * 400 / 200 = 600.
			width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
		}
		setMeasuredDimension(width, height);
	}
}
