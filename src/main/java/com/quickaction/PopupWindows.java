/*
 * Wraps one PopupWindow per instance. A subclass sets a content view once with setContentView,
 * then calls preShow and one of the window's show methods each time the popup appears. preShow
 * throws IllegalStateException if no content view was set.
 */
package com.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the popups shown next to a view: holds the PopupWindow and the WindowManager, which
 * subclasses use to place it. A touch outside the popup closes it.
 */
public class PopupWindows {
	protected Context context;
	protected PopupWindow window;
	protected WindowManager windowManager;
	private View rootView;

	public PopupWindows(Context context) {
		this.context = context;
		window = new PopupWindow(context);
		// Kept for subclasses that place the popup themselves; nothing in this class reads it.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Readies the window before it is shown; setContentView must have been called.
	 */
	protected void preShow() {
		if (rootView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		// A window background is needed for touches outside the popup to close it; the content
		// view draws its own.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Set again on every show from the view that setContentView stored.
		window.setContentView(rootView);
	}

	protected void setContentView(View root) {
		rootView = root;
		window.setContentView(root);
	}

	/**
	 * The window holds a single listener, so a later call replaces an earlier one. QuickAction
	 * takes this slot for itself and passes each dismissal on to its own listener.
	 */
	protected void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void dismiss() {
		window.dismiss();
	}
}
