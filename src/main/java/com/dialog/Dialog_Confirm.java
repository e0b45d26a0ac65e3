/*
 * Builds a confirmation dialog whose title, message, icon and button labels are stored by setters
 * and applied in onCreate. Resource fields use -1 to keep the layout's default, and for the icon
 * and the two answer buttons -2 hides the view. The two-argument constructor turns on a loading
 * mode: Yes shows an animated loader, runs onLoadingStart on a background thread, then goes back
 * to the UI thread to call onYes and dismiss. Each button, the remember checkbox and cancel report
 * to the ReadyListener.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.atc.libapp.R;

import java.util.Locale;

public class Dialog_Confirm extends Dialog {

	public interface ReadyListener {
		void onYes();

		void onNo();
		
		void onClose();
		
		void onCancel();

		void onRememberToggled();

		void onLoadingStart();

	}

	/**
	 * Called without null checks by every click handler and by cancel, so it must be non-null.
	 */
	ReadyListener listener;

	/**
	 * The setters only store these values, and onCreate is the only reader, so they must be set
	 * before the dialog is first shown.
	 */
	private int titleResId = -1;
	private int messageResId = -1;
	private String messageText = null;
	private int iconResId = -1;
	private int positiveResId = -1;
	private int negativeResId = -1;
	private Boolean closeButtonVisible = true;

	private Boolean messageLeftAligned = false;

	private Boolean rememberCheckboxVisible = false;

	Activity activity;

	View loadingView;
	Animation loadAnimation;
	
	/**
	 * Starts false; only the two-argument constructor turns it on, so the byte overload gives an
	 * immediate onYes.
	 */
	Boolean loadingEnabled = false;

	public Dialog_Confirm(Activity activity, ReadyListener listener) {

		super(activity, R.style.DialogTheme);
		this.activity = activity;

		this.listener = listener;

		rememberCheckboxVisible = false;
		loadingEnabled = true;
	}

	/**
	 * The byte argument is not read; this overload differs only in leaving loadingEnabled false.
	 */
	public Dialog_Confirm(Activity activity, ReadyListener listener,
			final byte x) {

		super(activity, R.style.DialogTheme);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_confirm);
		TextView txtContent = (TextView) findViewById(R.id.dialog_content);
		TextView txtTitle = (TextView) findViewById(R.id.dialog_title);
		ImageView imvIcon = (ImageView) findViewById(R.id.dialog_icon);
		final Button btn_Yes = (Button) findViewById(R.id.dialog_positive);
		Button btn_No = (Button) findViewById(R.id.dialog_negative);
		Button btnClose = (Button) findViewById(R.id.dialog_close);
		loadingView = findViewById(R.id.viewLoader_DialogConfirm);
		loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.loadsound);

		if (rememberCheckboxVisible) {
			CheckBox ckb = (CheckBox) findViewById(R.id.ckbRemember);
			ckb.setVisibility(View.VISIBLE);
			ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton view,
						boolean isChecked) {
					listener.onRememberToggled();
				}
			});
		}

		if (messageLeftAligned)
			txtContent.setGravity(Gravity.LEFT);

		if (titleResId != -1)
			txtTitle.setText(titleResId);

		// A message string takes priority over messageResId; with neither set, the layout's own
		// text stays.
		if (messageText != null)
			txtContent.setText(messageText);
		else {
			if (messageResId != -1)
				txtContent.setText(messageResId);
		}

		// -2 hides the icon, -1 keeps the layout image, and any other value is loaded as a
		// drawable; for example setIcon(-2) gives View.GONE.
		if (iconResId != -2) {
			if (iconResId != -1)
				imvIcon.setImageResource(iconResId);
		} else
			imvIcon.setVisibility(View.GONE);

		// The same -2/-1 scheme applies to the positive label; when hidden, no click listener is
		// attached.
		if (positiveResId != -2) {
			if (positiveResId != -1)
				btn_Yes.setText(positiveResId);
			btn_Yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The button is disabled while the loader runs, so a second tap cannot start
					// another background run before the first one ends.
					if (loadingEnabled) {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.startAnimation(loadAnimation);
						btn_Yes.setEnabled(false);
						new Thread(new Runnable() {

							@Override
							public void run() {
								synchronized (this) {
									// Runs on the worker thread, so listener code here must not
									// touch views; the view updates and onYes are posted to the UI
									// thread after it returns.
									listener.onLoadingStart();
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// On the UI thread the loader is hidden and the button
											// is re-enabled, and only then are onYes and dismiss
											// called.
											loadingView.setVisibility(View.INVISIBLE);
											loadingView.clearAnimation();
											btn_Yes.setEnabled(true);
											listener.onYes();
											dismiss();
										}
									});

								}

							}
						}).start();
					} else {
						listener.onYes();
						dismiss();
					}

				}
			});
		} else
			btn_Yes.setVisibility(View.GONE);

		if (negativeResId != -2) {
			if (negativeResId != -1)
				btn_No.setText(negativeResId);
			btn_No.setOnClickListener(new NOListener());
		} else
			btn_No.setVisibility(View.GONE);
		if (closeButtonVisible)
			btnClose.setOnClickListener(new CloseListener());
		else
			btnClose.setVisibility(View.GONE);
		// update the text in the buttons
		btn_Yes.setText(btn_Yes.getText().toString().toUpperCase(Locale.US));
		// Both labels are upper-cased with Locale.US after any custom text is set, for example
		// "Yes" becomes "YES".
		btn_No.setText(btn_No.getText().toString().toUpperCase(Locale.US));
	}

	private class NOListener implements View.OnClickListener {
		public void onClick(View v) {
			listener.onNo();
			dismiss();
		}
	}
	private class CloseListener implements View.OnClickListener {
		public void onClick(View v) {
			listener.onClose();
			dismiss();
		}
	}
	/**
	 * Dialog calls cancel for the back key or a cancelable outside touch; onCancel fires before
	 * the dialog closes.
	 */
	@Override
	public void cancel() {
		listener.onCancel();
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Overrides Dialog.setTitle(int) to store the id only; the window title is never set, and the
	 * layout's title TextView gets it in onCreate.
	 */
	@Override
	public void setTitle(int titleId) {
		titleResId = titleId;
	}

	public final void setMessage(int messageId) {
		messageResId = messageId;
	}

	public final void setIcon(int iconId) {
		iconResId = iconId;
	}

	public final void setPositiveText(int resId) {
		positiveResId = resId;
	}

	public final void setNegativeText(int resId) {
		negativeResId = resId;
	}

	public final void setCloseButtonVisible(Boolean visible) {
		closeButtonVisible = visible;
	}
}
