package app.offers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * RecyclerView adapter that fills one row per OfferItem. Each row shows an avatar loaded by
 * Picasso, the username, the country as text and as a flag drawable, the type, and a points figure
 * derived from the payout. onCreateViewHolder inflates the row, OffersViewHolder looks up its
 * views once, and onBindViewHolder fills them from the item at that position.
 */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<OfferItem> offers;

    public OffersAdapter(Activity activity, List<OfferItem> items){
        this.activity = activity;
        offers = items;

    }


    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Returning the position gives every row its own view type, and setIsRecyclable(false) below
     * also stops holders being reused across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OffersViewHolder(LayoutInflater.from(activity).inflate(R.layout.offers_users_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        OfferItem item = offers.get(position);
        final OffersViewHolder viewHolder = (OffersViewHolder) holder;
        final String imageUrl = item.imageUrl;
        final ImageView image = viewHolder.image;
        // An empty URL skips the load, and the image keeps whatever the inflated layout shows.
        if(!imageUrl.equals("")) {
            final RequestCreator creator = Picasso.get().load(imageUrl);
            // NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache, so each
            // bind fetches the image again.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.into(image, new ImageLoadCallback(this, imageUrl, image));
        }
        viewHolder.usernameText.setText(item.username);
        viewHolder.countryText.setText("Country : " + item.country);
        viewHolder.typeText.setText("Type: " + item.type);
        try {
            Context context = viewHolder.flagImage.getContext();
            // The drawable name is "flag_" plus the lower-case country, so "US" looks up flag_us.
            // getIdentifier returns 0 when no such drawable exists, and a null country throws and
            // is ignored.
            int resId = context.getResources().getIdentifier("flag_" + item.country.toLowerCase(), "drawable", context.getPackageName());
            viewHolder.flagImage.setImageResource(resId);
        }catch (Exception ignored){

        }
        try {
            double payout = Double.parseDouble(item.payout);
            // Points are 50 plus 200 times the payout, with the fraction truncated: "0.25" gives
            // 100 and "1.333" gives 316. A payout that does not parse leaves the text unset.
            int points = (int)(50 + (payout * 200));
            viewHolder.pointsText.setText("Points: "+points+" Pts.");
        }catch (Exception ignored){

        }

    }

    public class OffersViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, flagImage;
        public TextView usernameText, countryText, typeText, pointsText;

        public OffersViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_adapter_offers);
            countryText = itemView.findViewById(R.id.country_users_offers);
            typeText = itemView.findViewById(R.id.type_users_offers);
            flagImage = itemView.findViewById(R.id.country_flag_offers);
            pointsText = itemView.findViewById(R.id.points_users_offers);
            usernameText = itemView.findViewById(R.id.username_offers);
        }
    }
}
