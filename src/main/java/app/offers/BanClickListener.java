/*
 * Asks for confirmation before banning the user behind one offer. Only Yes reaches
 * BanDialogListener, which starts a BanUserTask; Cancel has a null listener, so the dialog just
 * closes.
 */
package app.offers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * ===================BanClickListener===================
 * An onclick listener used when banning a user that submitted a fake offer.
 */
public class BanClickListener implements android.view.View.OnClickListener {

    public final OffersAdapter2 adapter;
    public final Offer2 offer;

    public BanClickListener(OffersAdapter2 offersAdapter, Offer2 offer) {
        this.adapter = offersAdapter;
        this.offer = offer;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Reject?").setMessage("Click yes to confirm!")
                .setPositiveButton("Yes", new BanDialogListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
