package app.offers;

import android.content.DialogInterface;

/**
 * ===================BanDialogListener===================
 * An onclick dialog listener used when banning a user that submitted a fake offer.
 */
public class BanDialogListener implements DialogInterface.OnClickListener {

    public final BanClickListener clickListener;

    public BanDialogListener(BanClickListener banClickListener) {
        this.clickListener = banClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        //send ban command
        Offer2 offer = clickListener.offer;
        new BanUserTask(clickListener.adapter, offer.userId, offer, offer.offerId).execute();
    }
}
