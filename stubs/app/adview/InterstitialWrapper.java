// Stand-in for the AppLovin SDK's interstitial wrapper: the ad to show, its id and its SDK.
package app.adview;

import ads.BaseAd;
import core.SdkInstance;

public class InterstitialWrapper {
    public final BaseAd ad;
    public final String wrapperId;
    public final SdkInstance sdk;

    public InterstitialWrapper(BaseAd ad, String wrapperId, SdkInstance sdk) {
        this.ad = ad;
        this.wrapperId = wrapperId;
        this.sdk = sdk;
    }
}
