// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads is not served).
// The callbacks com.ads.AdsBanner and com.ads.AdsPopup override; each does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Lacks public callbacks such as onAdOpened.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
