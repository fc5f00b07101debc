/*
 * Long-click listener that logs each long click on the web view and returns true to consume it.
 */
package app.adview;

import android.view.View;

public class WebViewLongClickListener implements View.OnLongClickListener {
    public final AdWebView webView;

    public WebViewLongClickListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        webView.logger.debug("AdWebView", "Received a LongClick event.");
        return true;
    }
}
