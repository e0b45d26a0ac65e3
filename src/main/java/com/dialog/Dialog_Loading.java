/*
 * Shows a progress layout in a dialog, with an optional message text.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.atc.libapp.R;

public class Dialog_Loading extends Dialog {

	TextView messageView = null;

	public Dialog_Loading(Activity activity) {

		super(activity, R.style.DialogTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		messageView = (TextView) findViewById(R.id.tvwMess);
	}

	/**
	 * Has an effect only after onCreate has found the text view, which happens on first show;
	 * earlier calls are dropped silently.
	 */
	public final void setMessage(int id) {
		if (messageView != null)
			messageView.setText(id);

	}
}
