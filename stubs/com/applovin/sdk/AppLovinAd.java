// Stand-in for the AppLovin SDK's ad handle: an ad of some type.
package com.applovin.sdk;

public interface AppLovinAd {
    AppLovinAdType getType();
}
