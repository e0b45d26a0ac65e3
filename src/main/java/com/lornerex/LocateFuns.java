/*
 * Finds the user's country code, from the SIM first and the locale otherwise, lower-cased so it
 * can be compared with LOCAL_COUNTRY.
 */
package com.lornerex;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocateFuns {
	// Country where priority 3 and 4 ads are shown (ObjAppMain.getSortedAds), lower case ISO code
	public static final String LOCAL_COUNTRY = "vn";

	/**
	 * The lower case ISO country code of the SIM, or of the phone's locale when there is no SIM.
	 */
	public static String getCountryCode(Activity act) {
		String code = null;
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			code = tm.getSimCountryIso();
		// An empty SIM country, as well as null, falls back to the locale.
		if (code == null || code.length() == 0)
			code = Locale.getDefault().getCountry();
		// Locale.US makes the lower-casing independent of the device language, where rules such as
		// Turkish dotted i could otherwise change the letters.
		return code.toLowerCase(Locale.US);
	}
}
