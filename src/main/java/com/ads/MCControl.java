/*
 * Static helpers that drive the mobileCore SDK for stickee and interstitial ads. Each method
 * installs the SDK's single AdUnitEventListener, replacing whatever an earlier call set, and then
 * initialises the SDK or requests a unit. scheduleStickee compares the activity's class name with
 * one stored in SPref under ComonApp.classKey. When the class has changed, it hides any showing
 * stickee and, after a delay, loads and shows a new one. The two interstitial methods keep
 * requesting an interstitial until it shows; initInterstitialAndClose also finishes the activity
 * on the SDK's confirmation.
 */
package com.ads;

import android.app.Activity;
import android.os.Handler;

import com.data.ComonApp;
import com.garnevan.SPref;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class MCControl {
    public static void initStickee(final Activity activity) {
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS ad_units, EVENT_TYPE event_type, MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                // Only stickee events are handled; events for other units are ignored.
                if (ad_units == MobileCore.AD_UNITS.STICKEEZ) {
                    if (event_type == EVENT_TYPE.AD_UNIT_READY)
                        MobileCore.showStickee(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
            }
        });
        // Both units are registered at init, and the listener above shows the stickee as soon as
        // it reports ready.
        MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNITS.INTERSTITIAL);
    }

    public static void scheduleStickee(final Activity activity) {
        // Delay in milliseconds before the deferred check runs; it is lowered to 500 in some
        // branches below.
        int time = 2000;
        SPref sPref = new SPref(activity);
        // The default is the current class, so the very first call counts as the same activity.
        String oldClass = sPref.getString(ComonApp.classKey, activity.getClass().toString());
        // For example, moving to a new activity while a stickee is showing hides it and keeps the
        // 2000 ms delay. With no stickee showing, or from the same activity, the delay is 500 ms.
        if (!activity.getClass().toString().equals(oldClass)) {
            try {
                // If the SDK throws NullPointerException here, it is dropped and the delay stays
                // 2000 ms.
                if(MobileCore.isStickeeShowing()) MobileCore.hideStickee();
                else time = 500;
            } catch (NullPointerException e) {
            }
        } else {
            time = 500;
        }
        // Bound to the caller's Looper, so this must run on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SPref sPref = new SPref(activity);
                    // Read again at run time, since another scheduled run may have stored a
                    // different class in the meantime.
                    String oldClass = sPref.getString(ComonApp.classKey, activity.getClass().toString());
                    if (!oldClass.equals(activity.getClass().toString())) {
                        if (!MobileCore.isStickeeShowing()) {
                            // The listener is installed again because the other methods here
                            // replace the SDK's single listener.
                            MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
                                @Override
                                public void onAdUnitEvent(MobileCore.AD_UNITS ad_units, EVENT_TYPE event_type, MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                                    if (ad_units == MobileCore.AD_UNITS.STICKEEZ) {
                                        if (event_type == EVENT_TYPE.AD_UNIT_READY)
                                            MobileCore.showStickee(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                                    }
                                }
                            });
                            MobileCore.loadAdUnit(MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                        }
                    }
                    // Stored whether or not a stickee was loaded, so the next call from this same
                    // activity counts as unchanged.
                    sPref.setString(ComonApp.classKey, activity.getClass().toString());
                } catch (NullPointerException e) {
                }
            }
        }, time);
    }

    public static void initInterstitial(final Activity activity) {
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS ad_units, EVENT_TYPE event_type, MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                // Once the SDK finishes initialising, an interstitial is requested.
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY) {
                    // The confirmation callback does nothing, so the activity stays open after the
                    // ad.
                    MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT, new CallbackResponse() {
                        @Override
                        public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {
                        }
                    });
                }
                // Not-ready and load-error events both request again at once, with no delay or
                // retry limit.
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_NOT_READY) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
            }
        });
        MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        // A load is requested right after init as well, in addition to the request on init
        // success.
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
    }

    /**
     * Same flow as initInterstitial, except that the activity is finished once the SDK confirms
     * the interstitial.
     */
    public static void initInterstitialAndClose(final Activity activity) {
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS ad_units, EVENT_TYPE event_type, MobileCore.AD_UNIT_TRIGGER... ad_unit_triggers) {
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY) {
                    MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT, new CallbackResponse() {
                        @Override
                        public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {
                            // Finishes the activity for any confirmation type the SDK reports.
                            activity.finish();
                        }
                    });
                }
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_NOT_READY) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
                if (ad_units == MobileCore.AD_UNITS.INTERSTITIAL
                        && event_type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
                    MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
                }
            }
        });
        MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
    }
}
