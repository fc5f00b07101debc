/*
 * Runnable that fires a postback by running a JavaScript call in the shared web view, after
 * appending the request's parameters to its URL. The listener hears success once the script is
 * queued, or failure with code -1 when no shared web view exists.
 */
package app.adview;

import android.webkit.WebView;

import com.applovin.sdk.AppLovinPostbackListener;

import java.util.Map;

import core.SdkInstance;
import settings.SettingKeys;
import utils.UrlUtils;

public final class PostbackTask implements Runnable {
    public final com.applovin.impl.sdk.network.PostbackRequest request;
    public final AppLovinPostbackListener listener;
    public final SdkInstance sdk;

    public PostbackTask(com.applovin.impl.sdk.network.PostbackRequest request, AppLovinPostbackListener listener, SdkInstance sdk) {
        this.request = request;
        this.listener = listener;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        String endpoint = request.url;

        // Called before sharedWebView is read; if the field is still null afterwards, the failure
        // path below runs.
        AdWebView.recreateSharedWebView();
        WebView webView = AdWebView.sharedWebView;

        if (null == webView) {
            listener.onPostbackFailure(endpoint, -1);
            return;
        }

        Map<String, String> params = request.params;

        if (null != params) {
            endpoint = UrlUtils.appendQueryParameters(endpoint, params, sdk.getSetting(SettingKeys.POSTBACK_QUERY_OPTION));
        }

        // Escape the URL so it stays inside the JavaScript string literal
        String escapedEndpoint = endpoint != null ? endpoint.replace("\\", "\\\\").replace("'", "\\'") : null;
        String postbackUrl = "al_firePostback('" + escapedEndpoint + "');";

        webView.evaluateJavascript(postbackUrl, null);

        // Success is reported without waiting for the script's result, since evaluateJavascript
        // gets a null callback.
        listener.onPostbackSuccess(endpoint);
    }
}
