/*
 * When the shared ad web view's renderer dies, it is destroyed, the field is cleared, and a new
 * one is created later on the UI thread.
 */
package app.adview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.sdk.AppLovinSdkUtils;

public final class RenderProcessGoneClient extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        if (webView == AdWebView.sharedWebView) {
            AdWebView.sharedWebView.destroy();
            AdWebView.sharedWebView = null;
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdWebView.recreateSharedWebView();
                }
            });
        }
        // Returning true marks the crash as handled so the app keeps running, and this holds for
        // other web views too.
        return true;
    }
}
