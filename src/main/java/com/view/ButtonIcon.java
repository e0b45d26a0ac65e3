/*
 * Adds no behaviour to Button. The three constructors pass straight through so that layout XML can
 * inflate the class under its own name, with or without a default style.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Clickable button that shows an icon. The icon comes from the layout's compound drawable
 * (android:drawableTop or android:drawableLeft), the label from android:text.
 */
public class ButtonIcon extends Button {

	public ButtonIcon(Context context) {
		super(context);
	}

	public ButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
