/*
 * Shows a Yes/Cancel dialog for approving one offer. The point reward is chosen from the offer's
 * type string first. Yes passes this listener and the points to ApproveDialogListener, which
 * starts the approval request.
 */
package app.offers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * ===================ApproveClickListener===================
 * An onclick listener used when approving an offer.
 */
public class ApproveClickListener implements android.view.View.OnClickListener {

    public final OffersAdapter2 adapter;
    public final Offer2 offer;

    public ApproveClickListener(OffersAdapter2 adapter, Offer2 offer) {
        this.adapter = adapter;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        int points;
        // Types not listed fall to the default, so "mc" gives 40 and "xyz" gives 35; a null
        // offerType makes the switch throw.
        switch (offer.offerType) {
            case "mc":
                points = 40;
                break;

            case "lanrelix":
                points = 50;
                break;

            case "fb":
                points = 20;
                break;

            default:
                points = 35;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Approve?").setMessage("Click yes to confirm!")
                .setPositiveButton("Yes", new ApproveDialogListener(this, points))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
