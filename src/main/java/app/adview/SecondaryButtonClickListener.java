package app.adview;

import android.view.View;

public class SecondaryButtonClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.h_2 controller;

    public SecondaryButtonClickListener(com.applovin.impl.adview.h_2 controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Routes this click to whatever click handler controller.K already has, instead of
        // duplicating its logic.
        controller.K.performClick();
    }
}
