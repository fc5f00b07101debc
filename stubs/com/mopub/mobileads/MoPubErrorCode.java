// Stand-in for the MoPub SDK's error codes, passed to the banner and interstitial failure callbacks.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    INTERNAL_ERROR,
    UNSPECIFIED
}
