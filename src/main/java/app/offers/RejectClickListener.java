/*
 * Asks for confirmation before rejecting one offer. Yes hands this listener to
 * RejectDialogListener, which reads back the adapter and offer to start a RejectOfferTask; Cancel
 * just closes the dialog.
 */
package app.offers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * ===================RejectClickListener===================
 * An onclick listener used when rejecting an offer.
 */
public class RejectClickListener implements android.view.View.OnClickListener {

    public final OffersAdapter2 adapter;
    public final Offer2 offer;

    public RejectClickListener(OffersAdapter2 adapter, Offer2 offer) {
        this.adapter = adapter;
        this.offer = offer;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Reject?").setMessage("Click yes to confirm!")
                .setPositiveButton("Yes", new RejectDialogListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
