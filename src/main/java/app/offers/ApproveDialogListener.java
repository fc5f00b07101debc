/*
 * Runs when Yes is pressed in the approval dialog: reads the adapter and offer back from the
 * ApproveClickListener and starts an ApproveOfferTask with the chosen points, userId and offerId.
 */
package app.offers;

import android.content.DialogInterface;

/**
 * ===================ApproveDialogListener===================
 * An onclick dialog listener used when approving an offer.
 */
public class ApproveDialogListener implements DialogInterface.OnClickListener {

    public final ApproveClickListener clickListener;
    public final int points;

    public ApproveDialogListener(ApproveClickListener clickListener, int points) {
        this.clickListener = clickListener;
        this.points = points;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //send approve command
        Offer2 offer = clickListener.offer;
        new ApproveOfferTask(clickListener.adapter, points, offer.userId, offer, offer.offerId).execute();
    }
}
