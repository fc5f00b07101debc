/*
 * Shows one points offer, chosen by the "offer" intent extra, and grants points when its ad is
 * watched. For each offer value, onCreate picks a MoPub interstitial, a MAX interstitial or a MAX
 * rewarded ad and points the single button at it. A loading dialog that the user cannot dismiss
 * stays up until that ad reports a load. Finishing an ad runs AddPointsTask, reloads the ad and
 * shows the dialog again until the next load. A receiver on a background HandlerThread runs
 * PointsFetchTask2 whenever MyMessagingService broadcasts the offer action; onDestroy unregisters
 * it and stops the thread.
 */
package com.lanrelix.make.money.cash.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import app.offers.PointsFetchTask2;
import app.offers.AddPointsTask;

import guide.GuideListener;
import guide.GuideView;

/**
 * Shows a single points offer backed by an interstitial or rewarded ad.
*/
public class OfferActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener, MaxAdListener, MaxRewardedAdListener, MaxAdViewAdListener, MoPubView.BannerAdListener {

    /**
     * offerType holds the raw "offer" extra; interstitialAdUnitId is set only for MoPub offers and
     * decides whether mopubInterstitial gets created.
     */
    public String offerType, interstitialAdUnitId, firstBannerUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID_1",
            secondBannerUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID_2";
    public SharedPreferences prefs;
    public FirebaseAuth auth;
    public MoPubInterstitial mopubInterstitial;
    public MaxInterstitialAd interstitialAd;
    public MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive MAX load failures since the last successful load and drives the retry
     * delay in onAdLoadFailed.
     */
    public int loadFailureCount;
    public Button showInterstitialButton;
    public TextView pointsText;
    public ImageView offerImage;
    public Dialog loadingDialog;
    public MoPubView mopubBannerTop, mopubBannerBottom;
    public MaxAdView bannerAdView;
    /**
     * Set for each case in onCreate; it stays 0 when the extra matches no case.
     */
    public int points = 0;
    public BroadcastReceiver resultReceiver;
    public HandlerThread handlerThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        auth = FirebaseAuth.getInstance();

        if (getIntent().hasExtra("offer")) {
            offerType = getIntent().getStringExtra("offer");
        } else {
            // Without an "offer" extra the activity closes before any view, ad, dialog or receiver
            // is set up; the return stops the rest of onCreate from running.
            finish();
            return;
        }

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_offer);
        // Back presses and outside taps cannot close the dialog; only the ad callbacks below
        // dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        mopubBannerTop = findViewById(R.id.banner_mopub5);
        mopubBannerBottom = findViewById(R.id.banner_mopub6);

        mopubBannerTop.setAdUnitId(firstBannerUnitId);
        mopubBannerTop.loadAd();
        mopubBannerTop.setBannerAdListener(this);

        mopubBannerBottom.setAdUnitId(secondBannerUnitId);
        mopubBannerBottom.loadAd();
        mopubBannerBottom.setBannerAdListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar_offer);
        setSupportActionBar(toolbar);

        // AppLovin MAX banner added on top of the content view
        bannerAdView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        bannerAdView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ViewGroup)findViewById(android.R.id.content)).addView(bannerAdView);
        bannerAdView.loadAd();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(false);
            TextView actionTitle = toolbar.findViewById(R.id.actionstext);
            // The default title is hidden, and the toolbar's own text view shows the offer value
            // instead, e.g. "4 Points Offer".
            actionTitle.setText(offerType + " Points Offer");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        showInterstitialButton = findViewById(R.id.show_interstitial);
        pointsText = findViewById(R.id.points_offer);
        // Falls back to "200" when no "points" string is saved.
        pointsText.setText("Points: " + prefs.getString("points", "200"));
        offerImage = findViewById(R.id.offer_img);

        // The default click target is the MoPub interstitial; each MAX case below replaces this
        // listener with one for its own ad, so only MoPub offers keep it.
        showInterstitialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mopubInterstitial.isReady()) {
                    mopubInterstitial.show();
                }
            }
        });

        // "2" and "6" use MoPub interstitials, "4", "16" and "28" use MAX interstitials, and "10",
        // "18" and "24" use MAX rewarded ads; so at most one of interstitialAd and rewardedAd is
        // set.
        switch (offerType) {

            case "2":
                // Only the unit id is recorded here; the interstitial itself is built after the
                // switch.
                interstitialAdUnitId = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID_1";
                offerImage.setImageResource(R.drawable.points2);
                points = 2;
                break;


            case "4":
                offerImage.setImageResource(R.drawable.points4);
                points = 4;
                interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_1", this );
                interstitialAd.setListener(this);
                interstitialAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interstitialAd.isReady()) {
                            interstitialAd.showAd();
                        }
                    }
                });
                break;

            case "6":
                interstitialAdUnitId = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID_2";
                offerImage.setImageResource(R.drawable.points6);
                points = 6;
                break;

            case "10":
                offerImage.setImageResource(R.drawable.points10);
                points = 10;
                rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID_1", this );
                rewardedAd.setListener(this);
                rewardedAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rewardedAd.isReady()) {
                            rewardedAd.showAd();
                        }
                    }
                });
                break;

            case "16":
                offerImage.setImageResource(R.drawable.points16);
                points = 16;
                interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_2", this );
                interstitialAd.setListener(this);
                interstitialAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interstitialAd.isReady()) {
                            interstitialAd.showAd();
                        }
                    }
                });
                break;

            case "18":
                offerImage.setImageResource(R.drawable.points18);
                points = 18;
                rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID_2", this );
                rewardedAd.setListener(this);
                rewardedAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rewardedAd.isReady()) {
                            rewardedAd.showAd();
                        }
                    }
                });
                break;

            case "24":
                offerImage.setImageResource(R.drawable.points24);
                points = 24;
                rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID_3", this );
                rewardedAd.setListener(this);
                rewardedAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rewardedAd.isReady()) {
                            rewardedAd.showAd();
                        }
                    }
                });
                break;

            case "28":
                offerImage.setImageResource(R.drawable.points28);
                points = 28;
                interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_3", this );
                interstitialAd.setListener(this);
                interstitialAd.loadAd();
                showInterstitialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interstitialAd.isReady()) {
                            interstitialAd.showAd();
                        }
                    }
                });
                break;
        }

        // Non-null only for offers "2" and "6", so MAX offers never build a MoPub interstitial.
        if (interstitialAdUnitId != null) {
            mopubInterstitial = new MoPubInterstitial(this, interstitialAdUnitId);
            mopubInterstitial.setInterstitialAdListener(this);
            mopubInterstitial.load();
        }

        // The "show" preferences count how many times the tutorial has started; it runs only while
        // that count is 0.
        int tutorial = getSharedPreferences("show", Context.MODE_PRIVATE).getInt("tutorial", 0);

        if (tutorial < 1) {
            try {
                GuideView.Builder tutorialBuilder = createTutorialBuilder(getString(R.string.tutorial_offer_1), getString(R.string.tutorial_offer_2), pointsText);
                // Chains the guides: dismissing the first one, anchored on the points text, opens
                // a second one anchored on the offer button.
                tutorialBuilder.guideListener = new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        createTutorialBuilder(getString(R.string.tutorial_offer_3), getString(R.string.tutorial_offer_4), showInterstitialButton).build().show();
                    }
                };
                tutorialBuilder.build().show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The count goes up even if building the guide threw, so the tutorial is not attempted
            // again on later visits.
            int repeatTutorial = getSharedPreferences("show", Context.MODE_PRIVATE).getInt("tutorial", 0);
            repeatTutorial = repeatTutorial + 1;
            getSharedPreferences("show", Context.MODE_PRIVATE).edit().putInt("tutorial", repeatTutorial).apply();
        }

        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // Refetches points after MyMessagingService announces an approved offer or a
                // referral.
                new PointsFetchTask2(OfferActivity.this).execute();
            }
        };

        try {
            // Receiver callbacks run on this thread's looper instead of the main thread.
            handlerThread = new HandlerThread("ht");
            handlerThread.start();
            final Looper looper = handlerThread.getLooper();
            final Handler handler = new Handler(looper);
            // If starting the thread or registering fails, the exception is dropped and the
            // activity carries on without the refresh receiver.
            registerReceiver(resultReceiver, new IntentFilter("com.lanrelix.make.money.cash.app.offer"), null, handler);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns a guide that is not yet shown, with the given title, text and anchor, fixed gravity
     * and dismiss type, and text sizes of 12 for content and 14 for the title; the caller may add
     * a listener before build().show().
     */
    public final GuideView.Builder createTutorialBuilder(String title, String contentText, View anchorView) {
        GuideView.Builder builder = new GuideView.Builder(OfferActivity.this);
        builder.title = title;
        builder.contentText = contentText;
        builder.gravity = 1;
        builder.dismissType = 2;
        builder.targetView = anchorView;
        builder.contentTextSize = 12;
        builder.titleTextSize = 14;
        return builder;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        showInterstitialButton.setEnabled(true);
        loadingDialog.dismiss();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // A failed MoPub load shows a toast and removes the dialog; the button state stays as it
        // was and no retry is scheduled.
        Toast.makeText(this, "This Offer is expired, Try other Offers", Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // The button stays disabled until onInterstitialLoaded fires for the reload started when
        // the ad is dismissed.
        showInterstitialButton.setEnabled(false);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        // Points are granted when the ad is dismissed, whether or not it was clicked.
        new AddPointsTask(OfferActivity.this).execute();

        if (mopubInterstitial != null) {
            mopubInterstitial.load();
        }

        // The dialog stays up until the reload ends in onInterstitialLoaded or
        // onInterstitialFailed.
        loadingDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The up arrow acts as back; every item, handled or not, returns true.
        if (menuItem.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return true;
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

        // For rewarded offers this is the only place that adds points, because onAdHidden skips
        // them whenever rewardedAd is set.
        new AddPointsTask(OfferActivity.this).execute();

        if (rewardedAd != null) {
            showInterstitialButton.setEnabled(false);
        }

        loadingDialog.show();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

        // a rewarded ad adds its points in onUserRewarded, only when the reward is earned
        if (rewardedAd == null) {
            new AddPointsTask(OfferActivity.this).execute();
        }

        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
        if (interstitialAd != null) {
            interstitialAd.loadAd();
            // Stays disabled until onAdLoaded reports the new interstitial.
            showInterstitialButton.setEnabled(false);
        }

        // An exception from showing the dialog is printed rather than propagated.
        try {
            loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {

        loadFailureCount++;
        // The delay doubles with each consecutive failure and stops growing at 2^6 seconds: 2 s
        // after one failure, 8 s after three, and 64 s from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadFailureCount)));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Proceed to load an ad.
                if (rewardedAd != null) {
                    rewardedAd.loadAd();
                }
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int error){
        // Reloads at once, without counting toward the backoff.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {

        // Resets the backoff, so the next failure again waits 2 s.
        loadFailureCount = 0;
        showInterstitialButton.setEnabled(true);
        loadingDialog.dismiss();
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onBannerLoaded(MoPubView banner) {

    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resultReceiver is null when onCreate returned early for a missing extra, so nothing is
        // unregistered in that case.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            handlerThread.quit();
        }
    }
}
