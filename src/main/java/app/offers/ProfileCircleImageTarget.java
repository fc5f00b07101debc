/*
 * Picasso callback for the referral screen's circular profile image. Success needs no action; on
 * failure it reloads the same URL with the default cache behaviour and shows a blank profile
 * drawable if that load fails as well.
 */
package app.offers;

import com.lanrelix.make.money.cash.app.R;
import com.lanrelix.make.money.cash.app.ReferralActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Callback;

public class ProfileCircleImageTarget implements Callback {
    public final String imageUrl;
    public final CircleImageView imageView;
    public ProfileCircleImageTarget(ReferralActivity referralActivity, String imageUrl, CircleImageView imageView) {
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
        // The null callback stops a second failure from starting another retry.
        builder.into(imageView,null);
    }
}
