/*
 * Uploads the ExtraOffers screen's chosen image under its offer key and the given tag. It does
 * nothing when no image URI is set and only prints any exception.
 */
package app.offers;

import android.net.Uri;

import com.lanrelix.make.money.cash.app.ExtraOffers;

public class UriOpenTask implements Runnable {
    public final ExtraOffers offers;
    public final String tag;

    public UriOpenTask(ExtraOffers offers, String tag) {
        this.offers = offers;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            // The URI and offer key are read when run executes, not when the task is built.
            Uri uri = offers.imageUri;
            if (uri != null) {
                ExtraOffers.uploadImage(offers,uri,offers.offerKey,tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
