// Stand-in for com.ironsource.mobilcore.CallbackResponse (the MobileCore SDK is not served).
// The callback com.ads.MCControl passes to showInterstitial; the stand-in never calls it.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	/**
	 * Empty, so a type can only be null.
	 */
	enum TYPE {
	}

	void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type);
}
