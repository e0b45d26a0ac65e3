// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads is not served).
// An interstitial that is never filled: every load reports "no fill" to the listener, later on
// the main thread as a real load would (com.ads.AdsPopup sets its listener after loadAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final int ERROR_NO_FILL = 3;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Ignores the request and skips the public check that an ad unit ID is set first.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) adListener.onAdFailedToLoad(ERROR_NO_FILL);
			}
		});
	}

	/**
	 * No ad is ever loaded, so there is nothing to show.
	 */
	public void show() {
	}
}
