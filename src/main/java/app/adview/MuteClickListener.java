package app.adview;

import android.view.View;

public class MuteClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.h_2 controller;

    public MuteClickListener(com.applovin.impl.adview.h_2 interActivity) {
        this.controller = interActivity;
    }

    /**
     * Every click goes straight to controller.toggleMute, with no checks here.
     */
    @Override
    public void onClick(View view) {
        controller.toggleMute();
    }
}
