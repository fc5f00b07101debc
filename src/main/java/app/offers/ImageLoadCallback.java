package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;

public class ImageLoadCallback implements db.ImageCallback
{
    public final String url;
    public final ImageView imageView;

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onError(Exception e)
    {
        // Retry the load with a placeholder shown on failure
        com.squareup.picasso.o_2 rq = com.squareup.picasso.l_2.d().e(url);
        rq.a(R.drawable.com_facebook_profile_picture_blank_square);
        rq.c(imageView, null);
    }

    public ImageLoadCallback(OffersAdapter adapter, String url, ImageView imageView)
    {
        this.url = url;
        this.imageView = imageView;
    }
}
