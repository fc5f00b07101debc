package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.l_2;
import com.squareup.picasso.o_2;

import db.ImageLoadCallback;

public class ImageLoadCallback3 implements ImageLoadCallback {
    public final String url;
    public final ImageView view;

    @Override
    public void onError(Exception paramException) {
        o_2 request = l_2.d().e(this.url);
        request.a(R.drawable.com_facebook_profile_picture_blank_square);
        request.c(this.view, null);
    }

    public ImageLoadCallback3(TopUsersAdapter paramTopUsersAdapter, String paramString, ImageView paramImageView) {
        this.url = paramString;
        this.view = paramImageView;
    }

    @Override
    public void onSuccess() {}
}
