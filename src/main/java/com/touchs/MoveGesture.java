/*
 * The caller passes every touch event to onTouchEvent. Each move after a down updates focusDelta
 * and returns the listener's result; every other event returns true. focusDelta is one reused
 * PointF that the next move overwrites.
 */
package com.touchs;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus point (the mean of all fingers) and reports how far it moved since the last
 * move event. When a finger is added or lifted the focus jumps, so the reference is taken again
 * and that jump is not reported as a move.
 */
public class MoveGesture {

	private SimpleOnMoveGestureListener listener;
	private PointF focusDelta = new PointF();
	private PointF lastFocus;

	public MoveGesture(Context context, SimpleOnMoveGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			lastFocus = focus(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted pointer is still in this event, so it is left out to get the focus of the
			// fingers that stay. With fingers at (0,0) and (100,0) the focus is (50,0); lifting
			// the second resets it to (0,0), and the next move is measured from there.
			lastFocus = focus(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no reference, after an up or cancel and before a new down, is not
			// reported.
			if (lastFocus != null) {
				PointF current = focus(event, -1);
				focusDelta.set(current.x - lastFocus.x, current.y - lastFocus.y);
				lastFocus = current;
				return listener.onMove(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastFocus = null;
			break;
		}
		return true;
	}

	/**
	 * Mean of the pointers, leaving out the one at skipIndex (-1 for none).
	 */
	private static PointF focus(MotionEvent event, int skipIndex) {
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skipIndex) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		// count is never zero here: a pointer-up always leaves at least one finger, and the other
		// callers skip none.
		return new PointF(x / count, y / count);
	}

	/**
	 * Movement of the focus point at the last move event, in pixels.
	 */
	public PointF getFocusDelta() {
		return focusDelta;
	}

	public static class SimpleOnMoveGestureListener {
		/**
		 * Called on every move; getFocusDelta tells how far.
		 */
		public boolean onMove(MoveGesture detector) {
			return false;
		}
	}
}
