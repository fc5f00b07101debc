/*
 * When the profile image fails to load, onError reloads the same URL into the same CircleImageView
 * with the blank profile picture as the error drawable. onSuccess is empty, and the RequestPayout
 * argument is not kept.
 */
package app.offers;

import com.lanrelix.make.money.cash.app.R;
import com.lanrelix.make.money.cash.app.RequestPayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileImageCallback implements com.squareup.picasso.Callback {
    public final String url;
    public final CircleImageView view;

    public ProfileImageCallback(RequestPayout requestPayout, String url, CircleImageView profileImage) {
        this.url = url;
        view = profileImage;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        RequestCreator creator = Picasso.get().load(url);
        creator.error(R.drawable.com_facebook_profile_picture_blank_square);
        // The null callback means a second failure shows the blank picture instead of starting
        // another retry.
        creator.into(view,null);
    }
}
