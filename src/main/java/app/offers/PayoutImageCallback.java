/*
 * Retries a failed payout-row image: onError reloads the URL into the same ImageView with the
 * blank profile picture as the fallback drawable. onSuccess is empty, and the adapter argument is
 * unused.
 */
package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PayoutImageCallback implements com.squareup.picasso.Callback {
    public final String url;
    public final ImageView view;

    public PayoutImageCallback(PayoutsAdapter payoutsAdapter, String url, ImageView imageView) {
        this.url = url;
        view = imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        RequestCreator creator = Picasso.get().load(url);
        creator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // The retry has no callback, so the chain stops after one extra attempt.
        creator.into(view,null);
    }
}
