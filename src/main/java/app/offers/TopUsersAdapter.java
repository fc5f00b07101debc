/*
 * A RecyclerView adapter that shows a list of Offer entries, each with an avatar, username, amount
 * and level, in rows inflated from top_users_adapter. It keeps the caller's list reference rather
 * than a copy. A caller that changes that list must therefore call notifyDataSetChanged, as
 * TopUsersTask does. Picasso loads the images without memory caching, and ImageLoadCallback3
 * retries any failed load.
 */
package app.offers;

import android.app.Activity;
import android.graphics.Typeface;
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

public class TopUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;

    public List<Offer> items;

    @Override
    public int getItemCount() { return this.items.size(); }

    @Override
    public int getItemViewType(int position) { return position; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marking holders non-recyclable as well keeps a pending Picasso load from landing in
        // another row's image view.
        holder.setIsRecyclable(false);
        Offer offer = this.items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String imageUrl = offer.imageUrl;
        ImageView imageView = viewHolder.image;
        // An empty URL skips loading and leaves the layout's default image; a null URL would throw
        // here.
        if (!imageUrl.equals("")) {
            RequestCreator request = Picasso.get().load(imageUrl);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(imageView, new ImageLoadCallback3(this, imageUrl, imageView));
        }
        viewHolder.username.setText(offer.username);
        // An empty amount marks a level-upgrade entry, which is shown in bold text instead of a
        // USD amount.
        if (offer.amount.equals("")) {
            viewHolder.amount.setText("Level Upgrade!");
            viewHolder.amount.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.amount.setText("Amount: " + offer.amount + " USD");
        }
        viewHolder.level.setText("Level: " + offer.level);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the parent's layout params while RecyclerView
        // does the attaching itself.
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.top_users_adapter, parent, false));
    }

    public TopUsersAdapter(Activity activity, List<Offer> items) {
        this.activity = activity;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView level;

        public TextView amount;

        public TextView username;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image_adapter);
            this.level = itemView.findViewById(R.id.level_top_user);
            this.amount = itemView.findViewById(R.id.amount_top_user);
            this.username = itemView.findViewById(R.id.username_adapter);
        }
    }
}
