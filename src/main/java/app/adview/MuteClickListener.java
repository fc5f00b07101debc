/*
 * Click listener that forwards each click on its view to the controller's mute toggle.
 */
package app.adview;

import android.view.View;

public class MuteClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public MuteClickListener(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.toggleMute();
    }
}
