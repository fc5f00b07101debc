// Stand-in for the AppLovin SDK's ad WebView, with the one WebView shared for firing postbacks.
package app.adview;

import android.content.Context;
import android.webkit.WebView;

import com.applovin.impl.sdk.Logger;

public class AdWebView extends WebView {
    private static Context appContext;

    public static volatile WebView sharedWebView;

    public final Logger logger = new Logger();

    public AdWebView(Context context) {
        super(context);
        setContext(context);
    }

    /** Gives the context that recreateSharedWebView builds the shared WebView from. */
    public static synchronized void setContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Creates the shared WebView when there is none; it stays null while no context is known. */
    public static synchronized void recreateSharedWebView() {
        if (sharedWebView == null && appContext != null) {
            AdWebView webView = new AdWebView(appContext);
            webView.getSettings().setJavaScriptEnabled(true);
            sharedWebView = webView;
        }
    }
}
