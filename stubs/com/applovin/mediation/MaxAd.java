// Stand-in for AppLovin MAX's loaded-ad handle, passed to the MAX listener callbacks.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
