/*
 * Adds no behaviour to ToggleButton. The constructors pass straight through so that layout XML can
 * inflate the class under its own name, with attributes and an optional default style.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * ToggleButton that shows an icon. The icon comes from the layout's compound drawable
 * (android:drawableTop or android:drawableLeft); checked and unchecked work as in ToggleButton.
 */
public class ToggleButtonIcon extends ToggleButton {

	public ToggleButtonIcon(Context context) {
		super(context);
	}

	public ToggleButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleButtonIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
