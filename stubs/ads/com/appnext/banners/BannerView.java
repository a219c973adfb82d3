/*
 * Plain stand-in for the Appnext banner view, which is not rebuilt here: once loadAd runs it shows
 * as a plain solid box, and destroy clears it. It uses no network.
 */
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BannerView extends View {

    private String placementId;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
        Log.d("Appnext", "banner size " + size);
    }

    public void loadAd(BannerAdRequest request) {
        setBackgroundColor(Color.rgb(255, 152, 0));
        Log.d("Appnext", "banner loadAd " + placementId);
    }

    public void destroy() {
        setBackground(null);
        Log.d("Appnext", "banner destroy " + placementId);
    }
}
