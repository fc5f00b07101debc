/*
 * Feeds a RecyclerView with offers, one row per entry in the shared offers list. Each row gets its
 * images, username, offer label and three action buttons. The approve, reject and ban listeners
 * receive this adapter and the row's offer, and their tasks later remove that offer from offers
 * and call notifyDataSetChanged, so the list must stay the one this adapter reads. Tapping either
 * image opens ShowImage with that image's URL.
 */
package app.offers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.make.money.cash.app.R;
import com.lanrelix.make.money.cash.app.ShowImage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import com.squareup.picasso.Callback;

public class OffersAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflating rows and starting ShowImage, and, through the listeners,
     * for dialogs and toasts.
     */
    public Activity activity;
    public List<Offer2> offers;

    public OffersAdapter2(Activity activity, List<Offer2> data) {
        this.activity = activity;
        this.offers = data;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.offer_adapter, parent, false);

        return new OfferViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position){
        // Returning the position makes every row its own view type, so a holder is only rebound to
        // the position it was created for.
        return position;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Offer2 offer = offers.get(position);

        OfferViewHolder offerViewHolder = (OfferViewHolder) holder;

        loadImage(offer.imageUrl, offerViewHolder.offerImage);
        loadImage(offer.screenshotUrl, offerViewHolder.screenshot);

        offerViewHolder.username.setText(offer.username);

        String offername;
        // Known type strings map to fixed labels; any other type is shown as "Offer id: " followed
        // by the type, so type "42" gives "Offer id: 42".
        switch (offer.offerType) {
            case "lanrelix":
                offername = "Rating of Lanrelix Dating";
                break;

            case "fb":
                offername = "Facebook";
                break;

            case "mc":
                offername = "Rating of Make Money";
                break;

            default:
                offername = "Offer id: " + offer.offerType;
        }

        offerViewHolder.offerName.setText(offername);

        // Each bind replaces the listeners, so a rebound holder acts on the offer now at its
        // position.
        offerViewHolder.screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowImage.class);
                intent.putExtra("url", offer.screenshotUrl);
                activity.startActivity(intent);
            }
        });

        offerViewHolder.offerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowImage.class);
                intent.putExtra("url", offer.imageUrl);
                activity.startActivity(intent);
            }
        });

        offerViewHolder.approveButton.setOnClickListener(new ApproveClickListener(this, offer));
        offerViewHolder.rejectButton.setOnClickListener(new RejectClickListener(this, offer));
        offerViewHolder.banButton.setOnClickListener(new BanClickListener(this, offer));
    }

    public final void loadImage(String url, ImageView imageView){
        // An empty URL skips loading and leaves whatever image the view already shows.
        if (!url.equals("")) {
            RequestCreator request = Picasso.get().load(url);
            // NO_CACHE and NO_STORE skip Picasso's memory cache for both reading and writing, so
            // each bind requests the image again instead of reusing a decoded copy.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // fall back to the blank profile picture
                    RequestCreator fallback = Picasso.get().load(url);
                    // The same URL is requested a second time. Only if that also fails does
                    // Picasso show the blank square drawable, and no callback is attached to this
                    // second try.
                    fallback.error(R.drawable.com_facebook_profile_picture_blank_square);
                    fallback.into(imageView, null);
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * This class holds the images and buttons that will be
     * used to get all elements views from the designed layout view.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView offerImage;
        public TextView username;
        public ImageView screenshot;
        public TextView offerName;
        public Button approveButton;
        public Button rejectButton;
        public Button banButton;

        /**
         * Views are looked up once per holder here, not on each bind.
         */
        public OfferViewHolder(View view) {
            super(view);
            offerImage = view.findViewById(R.id.offers_img);
            username = view.findViewById(R.id.offer_username);
            screenshot = view.findViewById(R.id.screenshot);
            offerName = view.findViewById(R.id.offername);
            approveButton = view.findViewById(R.id.approve_offer);
            rejectButton = view.findViewById(R.id.reject_offer);
            banButton = view.findViewById(R.id.ban_offer);
        }
    }
}
