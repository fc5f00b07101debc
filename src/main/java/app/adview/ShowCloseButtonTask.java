package app.adview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ShowCloseButtonTask implements Runnable {
    public final com.applovin.impl.adview.h_2 controller;

    public ShowCloseButtonTask(com.applovin.impl.adview.h_2 controller) {
        this.controller = controller;
    }

    public void run() {
        try {
            // Once n is set, later runs only re-show controller.I, without resetting the timestamp
            // or replaying the fade.
            if (controller.n) {
                controller.I.setVisibility(View.VISIBLE);
            } else {
                // Records the first show on the monotonic clock, so wall-clock changes cannot skew
                // it.
                controller.v = SystemClock.elapsedRealtime();
                controller.n = true;
                if (controller.w() && controller.J != null) {
                    controller.J.setVisibility(View.VISIBLE);
                    controller.J.bringToFront();
                }

                controller.I.setVisibility(View.VISIBLE);
                controller.I.bringToFront();
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(400L);
                fadeInAnimation.setRepeatCount(0);
                controller.I.startAnimation(fadeInAnimation);
            }
        } catch (Throwable th) {
            // Any failure while showing dismisses the controller rather than continuing.
            controller.dismiss();
        }
    }
}
