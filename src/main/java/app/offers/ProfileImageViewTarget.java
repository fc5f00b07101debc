package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

public class ProfileImageViewTarget implements Callback {
    public final String imageUrl;
    public final ImageView imageView;
    public ProfileImageViewTarget(InvitedUsersAdapter invitedUsersAdapter, String sanitizedImage, ImageView imageView) {
        this.imageUrl=sanitizedImage;
        this.imageView=imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        RequestCreator builderT = Picasso
                .get()
                .load(imageUrl);

        builderT.error(R.drawable.com_facebook_profile_picture_blank_square);
        builderT.into(imageView,null);
    }
}
