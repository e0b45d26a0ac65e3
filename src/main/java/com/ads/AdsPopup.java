/*
 * Manages one AdMob interstitial for an activity. loadInterstitial builds it and requests an ad,
 * and its listener records in adNotLoaded whether an ad is ready. showInterstitialOrFallback shows
 * the ad when one is ready, otherwise hands off to MCControl, and then always starts a fresh load.
 * finishOnClose is true from the constructor; while it is, closing the ad finishes the activity
 * and the fallback uses the finishing variant.
 */
package com.ads;

import android.app.Activity;

import com.atc.libapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsPopup {
    Activity activity;
    InterstitialAd interstitialAd;
    /**
     * Starts true, so a show request made before any load completes takes the fallback path.
     */
    boolean adNotLoaded=true;
    boolean finishOnClose;

    public AdsPopup(Activity activity) {
        this.activity = activity;
        finishOnClose=true;
    }

    public final void loadInterstitial() {
        String adUnitId=activity.getString(R.string.admob2);
        // With an empty ad unit string no interstitial is built and the flag stays true, so every
        // show takes the fallback.
        if(adUnitId!=null && !adUnitId.equals("")) {
            adNotLoaded = true;
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.admob2));
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if(finishOnClose)
                        activity.finish();
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    adNotLoaded = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adNotLoaded = true;
                }
            });
        }else adNotLoaded=true;
    }

    public final void showInterstitialOrFallback() {
        if(adNotLoaded) {
            if(finishOnClose)MCControl.initInterstitialAndClose(activity);
            else MCControl.initInterstitial(activity);
        } else {
            if(interstitialAd!=null) interstitialAd.show();
        }
        // Replaces interstitialAd with a new instance and sets adNotLoaded back to true straight
        // away, so a second show right after this one takes the fallback until the new load
        // completes.
        loadInterstitial();
    }
}
