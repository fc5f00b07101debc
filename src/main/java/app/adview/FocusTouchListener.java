/*
 * Touch listener that gives the touched view focus when it lacks it; the AdWebView argument is
 * ignored.
 */
package app.adview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class FocusTouchListener implements View.OnTouchListener {

    public FocusTouchListener(AdWebView adWebView) {
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        // Returning false leaves the event unconsumed, so normal touch handling still runs.
        return false;
    }
}
