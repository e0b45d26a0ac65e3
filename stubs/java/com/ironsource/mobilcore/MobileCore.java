// Stand-in for com.ironsource.mobilcore.MobileCore (the MobileCore SDK is not served).
// Only what com.ads.MCControl calls. It raises no events and shows nothing: no ad unit ever
// becomes ready, so no stickee or interstitial appears and no listener is called
// (MCControl reloads on every error event, so reporting errors would loop).
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum AD_UNITS {
		STICKEEZ, INTERSTITIAL
	}

	public enum AD_UNIT_TRIGGER {
		DEFAULT
	}

	public enum LOG_TYPE {
		PRODUCTION
	}

	private static AdUnitEventListener adUnitEventListener;

	/**
	 * Ignores every argument and sets nothing up.
	 */
	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		adUnitEventListener = listener;
	}

	public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
	}

	public static void showStickee(Activity activity, AD_UNIT_TRIGGER trigger) {
	}

	/**
	 * No stickee is ever shown.
	 */
	public static boolean isStickeeShowing() {
		return false;
	}

	public static void hideStickee() {
	}

	/**
	 * Never shows anything or calls back.
	 */
	public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, CallbackResponse callback) {
	}
}
