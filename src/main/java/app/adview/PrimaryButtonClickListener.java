package app.adview;

import android.view.View;

public class PrimaryButtonClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public PrimaryButtonClickListener(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Routes this click to whatever click handler controller.closeButton already has, instead
        // of duplicating its logic.
        controller.closeButton.performClick();
    }
}
