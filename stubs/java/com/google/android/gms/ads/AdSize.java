// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads is not served).
// Only the sizes com.ads.AdsBanner picks from.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
	public static final AdSize BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();

	/**
	 * Private, unlike the public constructor AdSize(width, height).
	 */
	private AdSize() {
	}
}
