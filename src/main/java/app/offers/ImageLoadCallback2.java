/*
 * Picasso callback that reacts to a failed load by starting a second load of the same URL into the
 * same ImageView, with a blank profile drawable as its error image; a successful load does
 * nothing.
 */
package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

public class ImageLoadCallback2 implements Callback {

    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadCallback2(ApproveAdapter approveAdapter, String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        // The second load passes a null callback, so each failure triggers at most one retry.
        final RequestCreator creator = Picasso.get().load(imageUrl);
        creator.error(R.drawable.com_facebook_profile_picture_blank_square);
        creator.into(imageView, null);

    }
}
