/*
 * A FrameLayout that hosts one AdMob banner, configured from XML attributes. applyAttributes reads
 * the banner mode and ad unit string resource. It builds the AdView only when the network is
 * reachable at that moment, and adds it centred and hidden, unless the mode is 5. loadBanner
 * requests an ad and, five seconds later, reports failure to the ReadyListener if the banner is
 * still not visible. onAdLoaded shows the banner, adds fallbackButton once if one is set, and
 * reports success. The one-argument constructor reads no attributes, so no AdView is built.
 */
package com.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.atc.libapp.R;
import com.garnevan.InternetFuns;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsBanner extends FrameLayout {
    AdView adView;
    Button fallbackButton;
    ReadyListener readyListener;
    /**
     * Banner mode: 2 full banner, 3 leaderboard, 4 banner, 5 medium rectangle; 1 and any other
     * value give a smart banner.
     */
    private int adMode = 1;
    /**
     * Resource id of the string that holds the ad unit id, not the id itself.
     */
    private int adUnitResId = R.string.admod1;
    /**
     * Keeps fallbackButton from being added more than once across repeated onAdLoaded calls.
     */
    boolean fallbackAdded = false;
    private Context context;

    public AdsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    /**
     * Without attributes no AdView is created, so loadBanner neither requests an ad nor reports
     * anything.
     */
    public AdsBanner(Context context) {
        super(context);
        this.context = context;
    }

    public final void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Any exception from here on is printed and leaves the layout without a banner.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            adMode = a.getInteger(R.styleable.Banner_modeads, 1);
            adUnitResId = a.getResourceId(R.styleable.Banner_appId, R.string.admod1);
            // A TypedArray must be recycled once its values have been read.
            a.recycle();
            // If the device is offline when the view is built, adView stays null for the life of
            // this view.
            if (InternetFuns.isNetworkAvailable(this.context)) {
                AdSize adSize = AdSize.SMART_BANNER;
                if (adMode == 2) {
                    adSize = AdSize.FULL_BANNER;
                } else if (adMode == 3) {
                    adSize = AdSize.LEADERBOARD;
                } else if (adMode == 4) {
                    adSize = AdSize.BANNER;
                } else if (adMode == 5) {
                    adSize = AdSize.MEDIUM_RECTANGLE;
                }
                adView = new AdView(this.context);
                adView.setAdUnitId(getResources().getString(adUnitResId));
                adView.setAdSize(adSize);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                // medium rectangle stays visible; other sizes appear once loaded
                if(adMode!=5) {
                    adView.setVisibility(GONE);
                }
                addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adView.getVisibility() != VISIBLE) adView.setVisibility(VISIBLE);
                        // addView throws if the button already has a parent; that exception is
                        // dropped here.
                        if (!fallbackAdded && fallbackButton != null) {
                            fallbackAdded = true;
                            try {
                                addView(fallbackButton);
                            } catch (Exception e) {
                            }
                        }
                        if (readyListener != null) readyListener.onAdReady();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only the fact of failure is passed on; the error code is not.
                        if (readyListener != null) readyListener.onAdFailed();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadBanner() {
        if (adView != null) adView.loadAd(new AdRequest.Builder().build());
        // new Handler() binds to the calling thread's Looper, so loadBanner must be called from a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // For mode 5 the banner is visible from the start, so this check never reports
                    // failure. For other modes, a load that fails after one second triggers
                    // onAdFailed then, and again at five seconds.
                    if (adView.getVisibility() != VISIBLE) if (readyListener != null) readyListener.onAdFailed();
                }
            }
        }, 5000);
    }

    /**
     * Callbacks for the host: onAdReady after each load, onAdFailed on a load error or the
     * timeout.
     */
    public interface ReadyListener {
        void onAdReady();

        void onAdFailed();
    }
}
