/*
 * Holds one Activity statically from init. load applies the settings to that activity, and
 * applyChanges to whichever activity is passed to it.
 */
package com.garnevan;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Applies the stored settings (KEY_FULLSCREEN, see Dialog_Setting) to a screen's window. A screen
 * calls init then load in onCreate; Dialog_Setting calls applyChanges after each change.
 */
public class SettingManager {
	/**
	 * Static, so it is shared by all screens and the last init wins; load before any init has no
	 * activity to work on.
	 */
	private static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	public static void load() {
		applyChanges(activity);
	}

	/**
	 * A missing KEY_FULLSCREEN reads as true, so screens start full screen.
	 */
	public static void applyChanges(Activity act) {
		boolean fullscreen = new SPref(act).getBoolean("KEY_FULLSCREEN");
		// The flag is either added or cleared, so a setting change reapplies at once to a window
		// already shown.
		if (fullscreen)
			act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
