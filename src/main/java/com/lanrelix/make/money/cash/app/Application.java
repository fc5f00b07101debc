/*
 * Initializes the MoPub SDK once per process, before any activity starts, with SdkInitListener
 * receiving its completion callback.
 */
package com.lanrelix.make.money.cash.app;

import com.mopub.common.MoPub;

import app.offers.SdkInitListener;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MoPub.initializeSdk(this, "YOUR_MOPUB_BANNER_AD_UNIT_ID", new SdkInitListener(this));
    }
}
