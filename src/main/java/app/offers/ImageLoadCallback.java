/*
 * Picasso callback that, when a load fails, asks Picasso for the same URL again with a blank
 * profile drawable as the error image; a successful load needs no action.
 */
package app.offers;

import android.widget.ImageView;

import com.lanrelix.make.money.cash.app.R;

public class ImageLoadCallback implements com.squareup.picasso.Callback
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
        com.squareup.picasso.RequestCreator rq = com.squareup.picasso.Picasso.get().load(url);
        rq.error(R.drawable.com_facebook_profile_picture_blank_square);
        // The null callback means a second failure just shows the error drawable and triggers no
        // further retry.
        rq.into(imageView, null);
    }

    public ImageLoadCallback(OffersAdapter adapter, String url, ImageView imageView)
    {
        this.url = url;
        this.imageView = imageView;
    }
}
