/*
 * Wraps an Activity to check whether a package is installed and to open the store page of one.
 */
package com.lornerex;

import android.app.Activity;
import android.content.pm.PackageManager;

public class InstallFuns {
	private Activity activity;

	public InstallFuns(Activity activity) {
		this.activity = activity;
	}

	public final boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, and that
			// exception is what answers "not installed".
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the store page where the app can be installed: the page of packageId, the app's id on
	 * the store, or of packageName when packageId is empty.
	 */
	public final void installApp(String packageName, String packageId) {
		if (packageId.length() > 0)
			CommonStore.openStorePage(activity, packageId);
		else
			CommonStore.openStorePage(activity, packageName);
	}
}
