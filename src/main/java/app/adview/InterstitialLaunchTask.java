/*
 * Runnable that, after a delay, starts the activity that shows an interstitial. run only posts
 * work to a Handler on the context's main looper; the posted block picks the activity class from
 * the ad, puts the wrapper id and SDK key into the intent, and stores the wrapper in two static
 * fields before starting the activity.
 */
package app.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.adview.AppLovinInterstitialActivity;

public class InterstitialLaunchTask implements Runnable {
    public final InterstitialWrapper wrapper;
    public final Context context;
    public final long delayMillis;

    public InterstitialLaunchTask(InterstitialWrapper wrapper, Context context, long delayMillis) {
        this.wrapper = wrapper;
        this.context = context;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        Handler handler = new Handler(this.context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = InterstitialLaunchTask.this.context;
                InterstitialWrapper wrapper = InterstitialLaunchTask.this.wrapper;

                // The ad's "fs_2" flag, false when absent, selects AppLovinFullscreenActivity;
                // otherwise AppLovinInterstitialActivity is used.
                boolean isFullscreenAd = wrapper.ad.getBooleanFromAdObject("fs_2", false);

                Class activityClass = isFullscreenAd ?
                        AppLovinFullscreenActivity.class :
                        AppLovinInterstitialActivity.class;
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("com.applovin.interstitial.wrapper_id", wrapper.wrapperId);
                intent.putExtra("com.applovin.interstitial.sdk_key", wrapper.sdk.sdkKey);
                com.applovin.impl.adview.FullscreenAdController.lastKnownWrapper = wrapper;
                AppLovinFullscreenActivity.parentInterstitialWrapper = wrapper;
                // Disk reads are allowed on this thread only while the activity is started, and
                // the prior policy is restored afterwards.
                StrictMode.ThreadPolicy ve = StrictMode.allowThreadDiskReads();
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity; an Activity context instead turns off the transition animation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                StrictMode.setThreadPolicy(ve);
            }
        }, this.delayMillis);
    }
}
