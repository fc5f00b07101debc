/*
 * Runs a single Robolectric method that drives the app's push-message service and a series of
 * ad-view tasks and listeners by hand. It prints what each one did instead of asserting. It first
 * starts BackendServer and points the HTTP proxy properties at its port, so the app's plain HTTP
 * calls reach that server. Each section builds the objects a class needs, sets their fields
 * directly, runs or clicks it once and reports the visible effect through say.
 */
package com.lanrelix.make.money.cash.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.FullscreenAdController;
import com.applovin.impl.sdk.network.PostbackRequest;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.BaseAd;
import app.adview.*;
import core.SdkInstance;
import server.BackendServer;
import settings.SettingKeys;

/** The push service and the ad SDK calling the app, on the stand-ins. Run with: mvn -q test -Dtest=HostExample */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Only the http.* proxy properties are set, so the proxy applies to plain HTTP and not to
        // https.
        int port = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        var app = RuntimeEnvironment.getApplication();

        Robolectric.buildService(MyMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("Offer", "Your offer approved: +40 points"));
        // The notification is looked up under id 999. The broadcasts the service sent are then
        // listed from the shadow application.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(999);
        say("MyMessagingService: notification posted: " + n.extras.get(Notification.EXTRA_TITLE)
                + " / " + n.extras.get(Notification.EXTRA_TEXT));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            say("MyMessagingService: broadcast " + sent.getAction());
        }

        // This one ad object is reused by every later section: the notifiers, the dialog, the
        // interstitial wrapper and the fullscreen controller.
        BaseAd ad = new BaseAd(new JSONObject().put("fs_2", true), AppLovinAdType.INCENTIVIZED);
        AdViewBase view = new AdViewBase();
        view.nextAd = ad;
        view.pendingLoad.set(true);
        // The listener prints whether the view's renderedAd is the very ad object it received,
        // which shows whether the ad had been rendered by the time adReceived ran.
        view.adLoadListener = new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd a) {
                say("AdLoadedNotifier: listener adReceived(" + a.getType() + "), ad rendered: " + (view.renderedAd == a));
            }

            public void failedToReceiveAd(int code) {
                say("AdLoadFailedNotifier: listener failedToReceiveAd(" + code + ")");
            }
        };
        new AdLoadedNotifier(view, ad).run();
        // The code 204 is handed through unchanged and appears in the printed failure line.
        new AdLoadFailedNotifier(view, 204).run();

        // The dismiss task is run only after the view has a dialog, an ad view and an event
        // listener in place.
        view.primaryDialog = new AdViewBase.AdDialog(ad);
        view.appLovinAdView = new AppLovinAdView(app);
        view.adViewEventListener = (a, v) -> say("AdViewDismissTask: listener adClosedFullscreen(" + a.getType() + ")");
        new AdViewDismissTask(view).run();

        SdkInstance sdk = new SdkInstance("sdk-key");
        // The launch task is given a 300 ms delay, and the main looper is advanced by exactly that
        // much before the started activity is read. The activity's extras are printed, and its
        // flags are printed in hex.
        new InterstitialLaunchTask(new InterstitialWrapper(ad, "wrapper-1", sdk), app, 300).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(app).getNextStartedActivity();
        say("InterstitialLaunchTask: after 300 ms started " + start.getComponent().getShortClassName() + " "
                + start.getExtras() + " flags 0x" + Integer.toHexString(start.getFlags()));

        // The web view is constructed before the postback so that the success callback can read
        // the last JavaScript run on AdWebView.sharedWebView.
        new AdWebView(app);
        new PostbackTask(new PostbackRequest("https://t.example/postback?id='7'", Map.of("event", "view")),
                new AppLovinPostbackListener() {
                    public void onPostbackSuccess(String url) {
                        say("PostbackTask: ran " + shadowOf(AdWebView.sharedWebView).getLastEvaluatedJavascript()
                                + ", listener onPostbackSuccess(" + url + ")");
                    }

                    public void onPostbackFailure(String url, int code) {
                        say("PostbackTask: listener onPostbackFailure(" + code + ")");
                    }
                }, sdk).run();
        // Keeps the current shared web view so that a replacement after the render-process-gone
        // call, made with a null detail, can be detected by object identity.
        Object before = AdWebView.sharedWebView;
        say("RenderProcessGoneClient: handled " + new RenderProcessGoneClient().onRenderProcessGone(AdWebView.sharedWebView, null)
                + ", shared WebView recreated " + (AdWebView.sharedWebView != null && AdWebView.sharedWebView != before));

        // Both buttons start out GONE so the show tasks' effect can be seen. The close-warning
        // setting is switched on before the skip click so that the printed shown flag reflects it.
        FullscreenAdController c = new FullscreenAdController(sdk, ad);
        c.closeButton = new View(app);
        c.skipButton = new View(app);
        c.closeButton.setVisibility(View.GONE);
        c.skipButton.setVisibility(View.GONE);
        new ShowCloseButtonTask(c).run();
        new ShowSkipButtonTask(c).run();
        say("ShowCloseButtonTask/ShowSkipButtonTask: close button visible " + (c.closeButton.getVisibility() == View.VISIBLE)
                + ", skip button visible " + (c.skipButton.getVisibility() == View.VISIBLE));
        sdk.setSetting(SettingKeys.INCENTIVIZED_CLOSE_WARNING_ENABLED, true);
        c.closeWarning = new FullscreenAdController.CloseWarning();
        new SkipClickListener(c).onClick(c.skipButton);
        say("SkipClickListener: close warning shown " + c.closeWarning.shown + ", skipped " + c.skipped);
        new MuteClickListener(c).onClick(null);
        say("MuteClickListener: toggled mute " + c.muted);
        // The buttons get their own click listeners, so the primary and secondary listeners,
        // called with a null view, show whether they pass the click on to those buttons.
        c.closeButton.setOnClickListener(v -> say("PrimaryButtonClickListener: close button clicked"));
        c.skipButton.setOnClickListener(v -> say("SecondaryButtonClickListener: skip button clicked"));
        new PrimaryButtonClickListener(c).onClick(null);
        new SecondaryButtonClickListener(c).onClick(null);

        AdWebView webView = new AdWebView(app);
        EditText field = new EditText(app);
        // Passes an event with all zero arguments, where action 0 is ACTION_DOWN, and prints
        // whether the listener consumed it and whether the field gained focus.
        say("FocusTouchListener: touch consumed " + new FocusTouchListener(webView).onTouch(field,
                MotionEvent.obtain(0, 0, 0, 0, 0, 0)) + ", view focused " + field.hasFocus());
        say("WebViewLongClickListener: long click consumed " + new WebViewLongClickListener(webView).onLongClick(webView));
        new GcTask(null).run();
        say("GcTask: System.gc() requested");
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
