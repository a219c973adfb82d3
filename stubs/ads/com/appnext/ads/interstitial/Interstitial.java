/*
 * Plain stand-in for the Appnext interstitial ad, which is not rebuilt here: it only logs and uses
 * no network. Only the members that the app calls are here.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {

    private final String placementId;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.d("Appnext", "interstitial loadAd " + placementId);
    }

    public String getCreativeType() {
        return "none";
    }

    public void showAd() {
        Log.d("Appnext", "interstitial showAd " + placementId);
    }
}
