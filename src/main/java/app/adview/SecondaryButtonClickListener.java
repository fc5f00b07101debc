package app.adview;

import android.view.View;

public class SecondaryButtonClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public SecondaryButtonClickListener(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Routes this click to whatever click handler controller.skipButton already has, instead
        // of duplicating its logic.
        controller.skipButton.performClick();
    }
}
