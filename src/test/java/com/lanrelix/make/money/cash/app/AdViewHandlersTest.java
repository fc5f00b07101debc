/*
 * Unit tests for the small Runnable and listener classes that drive AppLovin ad views and
 * fullscreen ads. Each test builds an AdViewBase, FullscreenAdController, InterstitialWrapper or
 * SdkInstance by hand and runs the handlers on Robolectric's main looper. Callbacks are logged
 * into the calls list, so the assertions compare exact order and payloads. The helpers make a
 * BaseAd whose fs_2 flag picks the fullscreen launch path, a load listener that can throw after
 * logging, and a controller with four hidden button views.
 */
package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.impl.adview.FullscreenAdController;
import com.applovin.impl.sdk.network.PostbackRequest;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinPostbackListener;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ads.BaseAd;
import app.adview.*;
import core.SdkInstance;
import settings.SettingKeys;

public class AdViewHandlersTest extends AppTestBase {

    /**
     * Robolectric application context, used to create plain Views, WebViews and AppLovinAdViews.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each test method, so every test starts with an empty
     * log.
     */
    private final List<Object> calls = new ArrayList<>();

    private static BaseAd ad(boolean fullscreen, AppLovinAdType type) throws Exception {
        // fs_2 is the only JSON key set; when it is true, InterstitialLaunchTask opens
        // AppLovinFullscreenActivity, as the launch test asserts.
        return new BaseAd(new JSONObject().put("fs_2", fullscreen), type);
    }

    private AppLovinAdLoadListener loadListener(boolean fail) {
        return new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                calls.add(ad);
                // Throwing after logging lets a test check both that the listener was reached and
                // that the notifier's run() absorbs the exception.
                if (fail) throw new IllegalStateException();
            }

            public void failedToReceiveAd(int errorCode) {
                calls.add(errorCode);
                if (fail) throw new IllegalStateException();
            }
        };
    }

    /**
     * pendingLoad is set only once, so only the first AdLoadedNotifier renders; both loads and the
     * 204 failure still reach the listener. After that, a throwing listener's calls are logged
     * without escaping run(), and a null listener is skipped, so the log ends with first, 3.
     */
    @Test
    public void loadNotifiersRenderQueuedAdOnceAndTellListener() throws Exception {
        AdViewBase view = new AdViewBase();
        BaseAd first = ad(false, AppLovinAdType.REGULAR), second = ad(false, AppLovinAdType.REGULAR);
        view.nextAd = first;
        // pendingLoad is true and nextAd matches, so the first notifier renders. Nothing sets
        // pendingLoad again, so the second notifier leaves renderedAd at first even though its ad
        // also matches nextAd.
        view.pendingLoad.set(true);
        view.adLoadListener = loadListener(false);
        new AdLoadedNotifier(view, first).run();
        view.nextAd = second;
        new AdLoadedNotifier(view, second).run();
        new AdLoadFailedNotifier(view, 204).run();
        assertSame(first, view.renderedAd);
        assertEquals(List.of(first, second, 204), calls);

        view.adLoadListener = loadListener(true);
        new AdLoadedNotifier(view, first).run();
        new AdLoadFailedNotifier(view, 3).run();
        // With no listener, neither notifier adds anything to calls.
        view.adLoadListener = null;
        new AdLoadedNotifier(view, first).run();
        new AdLoadFailedNotifier(view, 4).run();
        assertEquals(List.of(first, second, 204, first, 3), calls);
    }

    /**
     * One task instance is run repeatedly. The first run dismisses only the primary dialog, and
     * after two more runs the secondary one is dismissed too. Each dismissal reports its own ad
     * together with appLovinAdView. A primary dialog holding a null ad logs nothing, and once the
     * listener is removed the next run clears secondaryDialog, so the log stays at two entries.
     */
    @Test
    public void dismissTaskClosesPrimaryThenSecondaryAndNotifiesWithAdAndListener() throws Exception {
        AdViewBase view = new AdViewBase();
        BaseAd first = ad(false, AppLovinAdType.REGULAR), second = ad(false, AppLovinAdType.REGULAR);
        AdViewBase.AdDialog primary = new AdViewBase.AdDialog(first), secondary = new AdViewBase.AdDialog(second);
        view.primaryDialog = primary;
        view.secondaryDialog = secondary;
        view.appLovinAdView = new AppLovinAdView(app);
        // Logging ad and view as a pair checks the identity of both in a single comparison.
        view.adViewEventListener = (ad, adView) -> calls.add(List.of(ad, adView));
        AdViewDismissTask task = new AdViewDismissTask(view);
        task.run();
        assertTrue(primary.dismissed);
        assertFalse(secondary.dismissed);
        task.run();
        task.run();
        assertTrue(secondary.dismissed);
        assertEquals(List.of(List.of(first, view.appLovinAdView), List.of(second, view.appLovinAdView)), calls);

        view.primaryDialog = new AdViewBase.AdDialog(null);
        view.secondaryDialog = new AdViewBase.AdDialog(first);
        task.run();
        view.adViewEventListener = null;
        task.run();
        assertNull(view.secondaryDialog);
        assertEquals(2, calls.size());
    }

    /**
     * The launch is posted with its delay: nothing has started at 499 ms, and the start appears at
     * 500 ms. An fs_2 ad launched from the application context opens AppLovinFullscreenActivity
     * with exactly FLAG_ACTIVITY_NEW_TASK, passes the wrapper id and SDK key as extras, and stores
     * the wrapper in two static fields. An ad without fs_2 launched from an Activity opens
     * AppLovinInterstitialActivity without NEW_TASK.
     */
    @Test
    public void interstitialLaunchOpensActivityByFlagAfterDelay() throws Exception {
        SdkInstance sdk = new SdkInstance("key-1");
        InterstitialWrapper fullscreen = new InterstitialWrapper(ad(true, AppLovinAdType.REGULAR), "w-1", sdk);
        new InterstitialLaunchTask(fullscreen, app, 500).run();
        // 499 ms of simulated time, one short of the delay, so no start may be visible yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLovinFullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("w-1", started.getStringExtra("com.applovin.interstitial.wrapper_id"));
        assertEquals("key-1", started.getStringExtra("com.applovin.interstitial.sdk_key"));
        // Android requires NEW_TASK when an activity is started from a non-Activity context, and
        // no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertSame(fullscreen, FullscreenAdController.lastKnownWrapper);
        assertSame(fullscreen, AppLovinFullscreenActivity.parentInterstitialWrapper);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An ad built from null JSON has no fs_2 flag, and the task opens the interstitial
        // activity for it.
        InterstitialWrapper plain = new InterstitialWrapper(new BaseAd(null, AppLovinAdType.REGULAR), "w-2", sdk);
        new InterstitialLaunchTask(plain, activity, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLovinInterstitialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each launch overwrites the static parentInterstitialWrapper, so it now holds plain.
        assertSame(plain, AppLovinFullscreenActivity.parentInterstitialWrapper);
    }

    /**
     * With no ad WebView created, the postback fails at once with code -1. Once an AdWebView
     * exists and the query option is on, the request goes out as al_firePostback JavaScript on the
     * shared WebView. In that script, quote and backslash are escaped, a space becomes +, and the
     * empty value is dropped; success is reported with the unescaped URL. RenderProcessGoneClient
     * handles any WebView but destroys and replaces only the shared one.
     */
    @Test
    public void postbackFiresEscapedScriptThroughSharedWebViewAndRecoversIt() throws Exception {
        AppLovinPostbackListener listener = new AppLovinPostbackListener() {
            public void onPostbackSuccess(String url) {
                calls.add(url);
            }

            public void onPostbackFailure(String url, int errorCode) {
                calls.add(url + " " + errorCode);
            }
        };
        // Resetting both statics keeps a WebView left by another test from making the first
        // postback succeed.
        ReflectionHelpers.setStaticField(AdWebView.class, "appContext", null); // no ad WebView made yet
        AdWebView.sharedWebView = null;
        SdkInstance sdk = new SdkInstance("key");
        new PostbackTask(new PostbackRequest("http://t.test/p", null), listener, sdk).run();
        assertEquals(List.of("http://t.test/p -1"), calls);

        new AdWebView(app);
        Map<String, String> query = new LinkedHashMap<>();
        // "v w" checks how a space is encoded, and "" checks that a parameter with an empty value
        // is left out.
        query.put("k", "v w");
        query.put("empty", "");
        sdk.setSetting(SettingKeys.POSTBACK_QUERY_OPTION, true);
        new PostbackTask(new PostbackRequest("http://t.test/a'b\\c", query), listener, sdk).run();
        WebView shared = AdWebView.sharedWebView;
        // Inside the single-quoted JS string, ' becomes \' and \ becomes \\, so the URL cannot end
        // the string literal early.
        assertEquals("al_firePostback('http://t.test/a\\'b\\\\c?k=v+w');", shadowOf(shared).getLastEvaluatedJavascript());
        // Index 0 holds the earlier failure; the success callback gets the URL before escaping,
        // with the query attached.
        assertEquals("http://t.test/a'b\\c?k=v+w", calls.get(1));

        RenderProcessGoneClient client = new RenderProcessGoneClient();
        WebView other = new WebView(app);
        // Returning true tells Android the app handled the lost renderer, so the app keeps
        // running. A WebView other than the shared one is not destroyed, and sharedWebView is left
        // unchanged.
        assertTrue(client.onRenderProcessGone(other, null));
        assertFalse(shadowOf(other).wasDestroyCalled());
        assertSame(shared, AdWebView.sharedWebView);
        // For the shared WebView, the client destroys it and puts a new instance in sharedWebView.
        assertTrue(client.onRenderProcessGone(shared, null));
        assertTrue(shadowOf(shared).wasDestroyCalled());
        assertNotNull(AdWebView.sharedWebView);
        assertNotSame(shared, AdWebView.sharedWebView);
    }

    /**
     * Builds a controller for a rewarded (INCENTIVIZED) ad whose four button views exist but are
     * GONE. extraViews sets showExtraButtonViews, which decides whether the extra views are shown
     * along with the buttons.
     */
    private FullscreenAdController controller(boolean extraViews) throws Exception {
        FullscreenAdController c = new FullscreenAdController(new SdkInstance("key"), ad(false, AppLovinAdType.INCENTIVIZED));
        c.closeButton = new View(app);
        c.closeButtonExtraView = new View(app);
        c.skipButton = new View(app);
        c.skipButtonExtraView = new View(app);
        for (View v : new View[] {c.closeButton, c.closeButtonExtraView, c.skipButton, c.skipButtonExtraView}) v.setVisibility(View.GONE);
        c.showExtraButtonViews = extraViews;
        return c;
    }

    /**
     * On the first run, each task makes its button and extra view visible, stamps a positive shown
     * time and leaves x at -1. After everything is hidden again, later runs keep skip and the
     * extras hidden and leave both timestamps unchanged, but they do make close visible again.
     * Without extra views, only the two buttons show. With null buttons, the skip task does
     * nothing, while the close task dismisses the controller.
     */
    @Test
    public void closeAndSkipButtonsShowOnFirstRunOnly() throws Exception {
        FullscreenAdController c = controller(true);
        new ShowCloseButtonTask(c).run();
        new ShowSkipButtonTask(c).run();
        long closeShown = c.closeButtonShownAt, skipShown = c.skipButtonShownAt;
        assertTrue(c.closeButtonShown && c.skipButtonShown && closeShown > 0 && skipShown > 0 && c.x == -1);
        for (View v : new View[] {c.closeButton, c.closeButtonExtraView, c.skipButton, c.skipButtonExtraView}) {
            assertEquals(View.VISIBLE, v.getVisibility());
            v.setVisibility(View.GONE);
        }
        // One simulated second passes, so a timestamp rewritten on the second run would show up as
        // a change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new ShowCloseButtonTask(c).run();
        new ShowSkipButtonTask(c).run();
        assertEquals(View.VISIBLE, c.closeButton.getVisibility());
        assertEquals(List.of(View.GONE, View.GONE, View.GONE, closeShown, skipShown),
                List.of(c.closeButtonExtraView.getVisibility(), c.skipButton.getVisibility(), c.skipButtonExtraView.getVisibility(), c.closeButtonShownAt, c.skipButtonShownAt));

        FullscreenAdController plain = controller(false);
        new ShowCloseButtonTask(plain).run();
        new ShowSkipButtonTask(plain).run();
        assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), List.of(plain.closeButton.getVisibility(),
                plain.closeButtonExtraView.getVisibility(), plain.skipButton.getVisibility(), plain.skipButtonExtraView.getVisibility()));

        FullscreenAdController broken = controller(false);
        broken.closeButton = null;
        broken.skipButton = null;
        // Skip runs first: with skipButton null, it neither marks the skip button shown nor
        // dismisses the controller.
        new ShowSkipButtonTask(broken).run();
        assertFalse(broken.skipButtonShown || broken.dismissed);
        // With closeButton null, the close task dismisses the controller instead of showing a
        // button.
        new ShowCloseButtonTask(broken).run();
        assertTrue(broken.dismissed);
    }

    /**
     * Case -1 is the only warning case: the setting is on, a CloseWarning is present, the ad is
     * rewarded and not fully watched. Each other case breaks one condition: 0 swaps in a REGULAR
     * ad, 1 marks the ad fully watched, 2 turns the setting off, and 3 removes the CloseWarning. A
     * warning shows the dialog and pauses the video and the reward task without skipping; in every
     * other case the click skips.
     */
    @Test
    public void skipWarnsOnlyForUnwatchedRewardedAdWithWarningOn() throws Exception {
        for (int broken = -1; broken < 4; broken++) {
            FullscreenAdController c = controller(false);
            c.sdk.setSetting(SettingKeys.INCENTIVIZED_CLOSE_WARNING_ENABLED, broken != 2);
            c.closeWarning = broken == 3 ? null : new FullscreenAdController.CloseWarning();
            c.fullyWatched = broken == 1;
            if (broken == 0) c.currentAd = ad(false, AppLovinAdType.REGULAR);
            // Captured before the click. In case 3 it is null, and the check then counts the
            // warning as not shown.
            FullscreenAdController.CloseWarning warning = c.closeWarning;
            new SkipClickListener(c).onClick(c.skipButton);
            boolean warned = broken == -1;
            assertEquals("case " + broken, List.of(warned, warned, warned, !warned),
                    List.of(warning != null && warning.shown, c.videoPaused, c.rewardTaskPaused, c.skipped));
        }
    }

    /**
     * The mute listener flips c.muted on each click. The primary and secondary listeners trigger
     * the close and skip buttons' click handlers, in that order. FocusTouchListener gives the
     * touched field focus and returns false, so ACTION_DOWN is not consumed, while the long-click
     * listener consumes long presses. GcTask is run with null, and the test expects the weakly
     * held object to have been collected afterwards.
     */
    @Test
    public void buttonTouchAndGcHandlersReachTheirTargets() throws Exception {
        FullscreenAdController c = controller(false);
        View mute = new View(app), primary = new View(app), secondary = new View(app);
        mute.setOnClickListener(new MuteClickListener(c));
        primary.setOnClickListener(new PrimaryButtonClickListener(c));
        secondary.setOnClickListener(new SecondaryButtonClickListener(c));
        c.closeButton.setOnClickListener(v -> calls.add("close"));
        c.skipButton.setOnClickListener(v -> calls.add("skip"));
        mute.performClick();
        assertTrue(c.muted);
        mute.performClick();
        assertFalse(c.muted);
        primary.performClick();
        secondary.performClick();
        assertEquals(List.of("close", "skip"), calls);

        AdWebView webView = new AdWebView(app);
        EditText field = new EditText(app);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        assertFalse(new FocusTouchListener(webView).onTouch(field, down));
        assertTrue(field.hasFocus());
        assertTrue(new WebViewLongClickListener(webView).onLongClick(webView));

        WeakReference<Object> garbage = new WeakReference<>(new Object());
        new GcTask(null).run();
        assertNull(garbage.get());
    }
}
