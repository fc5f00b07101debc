/*
 * Picasso callback for an invited-user row's avatar. On failure it reloads the same URL, without
 * the adapter's no-cache policy and with a blank profile drawable as the final fallback.
 */
package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

public class ProfileImageViewTarget implements Callback {
    public final String imageUrl;
    public final ImageView imageView;
    public ProfileImageViewTarget(InvitedUsersAdapter invitedUsersAdapter, String imageUrl, ImageView imageView) {
        this.imageUrl=imageUrl;
        this.imageView=imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        RequestCreator builder = Picasso
                .get()
                .load(imageUrl);

        builder.error(R.drawable.com_facebook_profile_picture_blank_square);
        // A null callback here keeps a repeated failure from looping back into onError.
        builder.into(imageView,null);
    }
}
