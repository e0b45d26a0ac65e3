/*
 * Shows Loading with the update button hidden, then fetches the store list on a new thread and
 * hands the result back to the UI thread. There showResult settles on one of three outcomes: store
 * unavailable, no update, or a newer version shown with its update button. The listed versionCode,
 * held as a string, is compared as an integer with the installed one.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.atc.libapp.R;
import com.lornerex.CommonStore;
import com.lornerex.ObjAppMain;
import com.lornerex.Object_MenuApp;

/**
 * The update check: the store list is loaded in the background, and this app's entry in it is
 * compared with the installed versionCode. A newer one is shown with its version name and
 * description and a button to its store page.
 */
public class Dialog_UpdateApp extends Dialog {
	Activity activity;
	TextView tvwVersion, tvwDesc;
	Button btnUpdate;

	public Dialog_UpdateApp(Activity activity) {

		super(activity, R.style.DialogTheme);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		tvwVersion = (TextView) findViewById(R.id.tvwUpdateVersion);
		tvwDesc = (TextView) findViewById(R.id.tvwUpdateDesc);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		Button btnClose = (Button) findViewById(R.id.btn_Close);

		tvwVersion.setText(R.string.Loading);
		// The button stays hidden unless showResult finds a newer version.
		btnUpdate.setVisibility(View.GONE);
		btnClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		// The fetch runs off the UI thread, and runOnUiThread posts the result back because views
		// may only be touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ObjAppMain appMain = new CommonStore().getAppMain(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(appMain);
					}
				});
			}
		}).start();
	}

	private void showResult(ObjAppMain appMain) {
		// A null appMain means the list could not be loaded, in which case findCurrentApp is never
		// called.
		final Object_MenuApp app = appMain == null ? null : appMain.findCurrentApp(activity);
		if (app == null) {
			// a list that was loaded but does not name this app offers nothing to update
			tvwVersion.setText(appMain == null ? R.string.StoreUnavailable : R.string.NoUpdate);
			return;
		}
		// Stays 0 when the lookup fails, so any listed code above 0 then counts as newer.
		int installedCode = 0;
		try {
			installedCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// For example, a listed " 12" trims to 12; against an installed 11 the update is offered,
		// while an equal or higher installed code shows NoUpdate.
		if (Integer.parseInt(app.getVersionCode().trim()) > installedCode) {
			tvwVersion.setText(activity.getString(R.string.NewVersion, app.getVersionName()));
			tvwDesc.setText(app.getDesc());
			btnUpdate.setVisibility(View.VISIBLE);
			btnUpdate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					CommonStore.openStorePage(activity, app.getStoreLink());
					// The dialog closes once the store page has been asked for.
					dismiss();
				}
			});
		} else {
			tvwVersion.setText(R.string.NoUpdate);
		}
	}
}
