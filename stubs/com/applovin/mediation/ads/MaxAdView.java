// Stand-in for AppLovin MAX's banner view: a FrameLayout that marks itself loaded and stays empty.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    private boolean loaded;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
