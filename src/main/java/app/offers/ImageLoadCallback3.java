/*
 * A Picasso callback for a failed avatar load: on error it loads the same URL once more, using the
 * blank profile picture as the error image and passing no further callback.
 */
package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

public class ImageLoadCallback3 implements Callback {
    public final String url;
    public final ImageView view;

    @Override
    public void onError(Exception e) {
        // This retry uses Picasso's default memory policy, unlike the first no-cache load made in
        // TopUsersAdapter.
        RequestCreator request = Picasso.get().load(this.url);
        request.error(R.drawable.com_facebook_profile_picture_blank_square);
        request.into(this.view, null);
    }

    public ImageLoadCallback3(TopUsersAdapter adapter, String url, ImageView imageView) {
        this.url = url;
        this.view = imageView;
    }

    @Override
    public void onSuccess() {}
}
