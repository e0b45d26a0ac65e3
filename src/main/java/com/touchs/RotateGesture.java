/*
 * onTouchEvent starts tracking when a second finger comes down. On each move with at least two
 * fingers it stores the change in angle and returns the listener's result. Only the first two
 * pointers define the line, so a third finger is ignored. A pointer-up with three fingers down
 * aims the line at the two that stay; any other pointer-up stops tracking until a later
 * pointer-down leaves exactly two.
 */
package com.touchs;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and reports by how many degrees it turned since
 * the last move event.
 */
public class RotateGesture {

	private SimpleOnRotateGestureListener listener;
	private float rotationDegreesDelta;
	private boolean active = false;
	private float lastAngle;

	public RotateGesture(Context context, SimpleOnRotateGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				// The reference is taken at once, so the first move reports only the turn since
				// the second finger landed.
				lastAngle = angle(event);
				active = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (active && event.getPointerCount() >= 2) {
				float current = angle(event);
				// If the line was at 30 degrees and is now at 40, the delta is -10.
				float delta = lastAngle - current;
				// The shorter way round, e.g. from 179 to -179 degrees is 2 degrees, not 358.
				if (delta > 180) {
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				rotationDegreesDelta = delta;
				lastAngle = current;
				return listener.onRotate(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() == 3) {
				// The line is now between the two fingers left.
				lastAngle = angleWithout(event, event.getActionIndex());
			} else {
				active = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			active = false;
			break;
		}
		return true;
	}

	private static float angle(MotionEvent event) {
		return angleWithout(event, -1);
	}

	/**
	 * Angle in degrees of the line from the first to the second pointer, leaving out the one at
	 * skipIndex (-1 for none).
	 */
	private static float angleWithout(MotionEvent event, int skipIndex) {
		// With skipIndex 0 the line runs from pointer 1 to pointer 2, with skipIndex 1 from 0 to
		// 2, and otherwise from 0 to 1.
		int first = skipIndex == 0 ? 1 : 0;
		int second = (skipIndex == 0 || skipIndex == 1) ? 2 : 1;
		return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
				event.getX(second) - event.getX(first)));
	}

	/**
	 * Degrees turned at the last move event: the previous angle minus the current one, so a
	 * clockwise turn on screen gives a negative value.
	 */
	public float getRotationDegreesDelta() {
		return rotationDegreesDelta;
	}

	public static class SimpleOnRotateGestureListener {
		/**
		 * Called on every move of two fingers; getRotationDegreesDelta tells how far.
		 */
		public boolean onRotate(RotateGesture detector) {
			return false;
		}
	}
}
