// Stand-in for the AppLovin SDK's ad types.
package com.applovin.sdk;

public enum AppLovinAdType {
    REGULAR,
    INCENTIVIZED
}
