/*
 * An ImageView that keeps a scale (starting at 1), an x and y translation and an angle (starting
 * at 0) next to its own Matrix. The setters only store values; none of them redraws the view or
 * changes the matrix.
 */
package com.main;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyPhoto2 extends ImageView {

	private Matrix matrix = new Matrix();

	public MyPhoto2(Context context) {
		super(context);
	}

	public MyPhoto2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPhoto2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float scale = 1;

	public final float getScale() {
		return scale;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	private float translateX = 0;
	private float translateY = 0;

	public final float getTranslateX() {
		return translateX;
	}

	public final void setTranslateX(float translateX) {
		this.translateX = translateX;
	}

	public final float getTranslateY() {
		return translateY;
	}

	public final void setTranslateY(float translateY) {
		this.translateY = translateY;
	}

	private float angle = 0;

	public final float getAngle() {
		return angle;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Returns the matrix field itself, not a copy, so a caller that changes it changes this view's
	 * stored matrix.
	 */
	public final Matrix getPhotoMatrix() {
		return matrix;
	}

}
