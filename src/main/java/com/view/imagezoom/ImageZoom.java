/*
 * Three matrices work together: baseMatrix fits the drawable into the view, zoomMatrix holds the
 * pinch scaling and drags applied on top of it, and drawMatrix is their product as set on the
 * image. Every change goes through applyMatrix, which adds the same edge correction to zoomMatrix
 * and drawMatrix so the two stay in step. A new image or a new view size calls resetZoom and drops
 * any zoom. Each touch event goes to the ScaleGestureDetector first, then to the one-finger drag.
 */
package com.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image starts fitted and centred, and can be zoomed with two fingers (1 to 5
 * times) and dragged with one finger while zoomed. The image is kept from leaving a gap at an edge
 * it covers.
 */
public class ImageZoom extends ImageView {

	private static final float MAX_ZOOM = 5f;

	private Matrix baseMatrix = new Matrix();
	private Matrix zoomMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private float zoom = 1f;
	private PointF lastTouch = new PointF();
	private ScaleGestureDetector scaleDetector;

	public ImageZoom(Context context) {
		super(context);
		init(context);
	}

	public ImageZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The zoom is clamped to the range 1 to MAX_ZOOM and the factor is worked out
				// again from it, so zoomMatrix always scales by exactly the zoom field. At zoom 4,
				// a factor of 1.5 becomes 1.25.
				float newZoom = Math.max(1f, Math.min(zoom * factor, MAX_ZOOM));
				factor = newZoom / zoom;
				zoom = newZoom;
				// Scaling about the focus keeps the point between the fingers in place.
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets an android:src image before this class's fields exist.
		if (zoomMatrix != null) {
			resetZoom();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	/**
	 * Fits the image into the view, centred, at zoom 1.
	 */
	private void resetZoom() {
		zoom = 1f;
		zoomMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		// Before layout the view has no size, so baseMatrix stays the identity until onSizeChanged
		// resets it again.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			// An edge that overshoots the view is pulled back; an image smaller than the view
			// along an axis is centred on it.
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(zoomMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The correction is added to zoomMatrix too, so the corrected position is where the
			// next pinch or drag starts.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouch.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down goes on dragging from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastTouch.set(event.getX(remaining), event.getY(remaining));
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag is ignored at zoom 1, where applyMatrix would centre the fitted image again
			// anyway.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
				zoomMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
				applyMatrix();
			}
			// Updated even when no drag is applied, so a drag that follows a pinch is measured
			// from the latest position and does not jump.
			lastTouch.set(event.getX(), event.getY());
			break;
		}
		// While zoomed, a parent such as a ViewPager must not take the drag as a swipe.
		if (getParent() != null) {
			// At zoom 1 the parent may take touches again.
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
		}
		return true;
	}
}
