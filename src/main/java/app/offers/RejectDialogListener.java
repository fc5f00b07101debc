/*
 * When Yes is pressed, starts a RejectOfferTask for the offer held by the RejectClickListener that
 * opened the dialog; the button index is not read.
 */
package app.offers;

import android.content.DialogInterface;

public class RejectDialogListener implements DialogInterface.OnClickListener {

    public final RejectClickListener clickListener;

    public RejectDialogListener(RejectClickListener rejectClickListener) {
        this.clickListener = rejectClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //send reject command
        Offer2 offer = clickListener.offer;
        new RejectOfferTask(clickListener.adapter, offer.userId, offer, offer.offerId).execute();
    }
}
