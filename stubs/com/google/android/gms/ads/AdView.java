package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad banner view, which no registry here serves. It holds the banner's place in
 * the layout and shows no ad; loadAd only logs the request.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, an unset ad size or unit ID never throws here.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd, child directed: " + request.isChildDirected());
    }
}
