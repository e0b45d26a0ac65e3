/*
 * Shows an About dialog with the app name and installed version, plus three actions: rating the
 * app through CommonStore, opening AppActivity, and opening an update dialog. The Activity passed
 * to the constructor supplies the strings and package info, and it is the context for every screen
 * these buttons open.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornerex.CommonStore;
import com.atc.libapp.R;
import com.main.AppActivity;

@SuppressWarnings("ALL")
public class Dialog_AboutUs extends Dialog {
	/**
	 * Host activity, kept for resource lookups, package info and starting new screens from the
	 * button handlers.
	 */
	Activity activity;

	public Dialog_AboutUs(Activity activity) {

		super(activity, R.style.DialogTheme);

		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		TextView tv = (TextView) findViewById(R.id.ver);

		Button btnUpdate = (Button) findViewById(R.id.update);
		Button btnReview = (Button) findViewById(R.id.review);
		Button btnMoreApp = (Button) findViewById(R.id.moreapp);

		String verName = null;
		// Builds "<app name> <versionName>", for example "Name 1.2"; if the package lookup throws
		// NameNotFoundException, the label falls back to the bare app name.
		try {
			verName = activity.getString(R.string.app_name) + " "
					+ activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			verName = activity.getString(R.string.app_name);
		}

		tv.setText(verName);
		btnReview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CommonStore.rateApp(activity);
			}
		});

		btnMoreApp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent iMoreApp = new Intent(activity, AppActivity.class);
				activity.startActivity(iMoreApp);
			}
		});
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A new update dialog is built over the same activity on each tap, so repeated
				// taps each open their own dialog.
				Dialog_UpdateApp dialog = new Dialog_UpdateApp(activity);
				dialog.show();

			}
		});
	}
}
