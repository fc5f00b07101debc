/*
 * Binds a list of InvitedUser records to RecyclerView rows. Each row is inflated from the
 * invited_adapter layout, and its holder caches the four child views once. onBindViewHolder fills
 * the texts and starts a Picasso avatar load whose failure is handled by ProfileImageViewTarget.
 * The list and activity are held by reference, so row count and content follow whatever the
 * caller's list holds at bind time.
 */
package app.offers;

import android.app.Activity;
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

public class InvitedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<InvitedUser> items;
    public Activity activity;

    public class InvitedViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameView;
        public TextView joinDateView;
        public TextView countryView;
        public ImageView avatar;

        public InvitedViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_invited);
            joinDateView = itemView.findViewById(R.id.join_date_invited);
            countryView = itemView.findViewById(R.id.country_invited);
            usernameView = itemView.findViewById(R.id.username_invited);
        }
    }


    public InvitedUsersAdapter(Activity activity, List<InvitedUser> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView only
     * reuses a holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new InvitedViewHolder(LayoutInflater.from(activity).inflate(R.layout.invited_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        InvitedUser currentUser = items.get(position);


        InvitedViewHolder holder = (InvitedViewHolder) vHolder;

        final String imageUrl = currentUser.imageUrl;

        final ImageView imageView = holder.avatar;

        // An empty URL skips the image load entirely and leaves whatever the layout shows in the
        // avatar view.
        if (!imageUrl.equals("")) {

            RequestCreator builder = Picasso
                    .get()
                    .load(imageUrl);

            // NO_CACHE skips reading the memory cache and NO_STORE skips writing to it, so each
            // bind fetches the avatar again.
            builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);

            // On a failed load the callback retries the same URL with a blank-profile fallback
            // image.
            builder.into(imageView, new ProfileImageViewTarget(this,imageUrl,imageView));
        }

        holder.usernameView.setText(currentUser.username);
        holder.joinDateView.setText("Join Date: " + currentUser.joinDate);
        // An empty country hides the country line instead of showing a bare "Country: " label.
        if (!currentUser.country.equals("")) {
            holder.countryView.setText("Country: " + currentUser.country);
        }else{

            holder.countryView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
