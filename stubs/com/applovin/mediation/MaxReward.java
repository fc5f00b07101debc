// Stand-in for AppLovin MAX's reward handle, passed to MaxRewardedAdListener.onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
