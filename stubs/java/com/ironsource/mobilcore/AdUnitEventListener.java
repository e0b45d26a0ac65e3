// Stand-in for com.ironsource.mobilcore.AdUnitEventListener (the MobileCore SDK is not served).
// Only the callback and the event types com.ads.MCControl checks.
package com.ironsource.mobilcore;

public interface AdUnitEventListener {

	enum EVENT_TYPE {
		AD_UNIT_INIT_SUCCEEDED, AD_UNIT_READY, AD_UNIT_NOT_READY, AD_UNIT_LOAD_ERROR
	}

	void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... triggers);
}
