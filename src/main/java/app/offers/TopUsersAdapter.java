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

public class TopUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;

    public List<Offer> items;

    @Override
    public int getItemCount() { return this.items.size(); }

    @Override
    public int getItemViewType(int paramInt) { return paramInt; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Offer offer = this.items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        String str = offer.imageUrl;
        ImageView imageView = viewHolder.image;
        if (!str.equals("")) {
            RequestCreator request = Picasso.get().load(str);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(imageView, new ImageLoadCallback3(this, str, imageView));
        }
        viewHolder.username.setText(offer.username);
        if (offer.country.equals("")) {
            viewHolder.amount.setText("Level Upgrade!");
            viewHolder.amount.setTypeface(null, 1);
        } else {
            viewHolder.amount.setText(new StringBuilder("Amount: ").append(offer.country).append(" USD").toString());
        }
        viewHolder.level.setText(new StringBuilder("Level: ").append(offer.points).toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.top_users_adapter, paramViewGroup, false));
    }

    public TopUsersAdapter(Activity paramActivity, List<Offer> paramList) {
        this.activity = paramActivity;
        this.items = paramList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView level;

        public TextView amount;

        public TextView username;

        public ViewHolder(View param1View) {
            super(param1View);
            this.image = (ImageView) param1View.findViewById(R.id.image_adapter);
            this.level = (TextView) param1View.findViewById(R.id.level_top_user);
            this.amount = (TextView) param1View.findViewById(R.id.amount_top_user);
            this.username = (TextView) param1View.findViewById(R.id.username_adapter);
        }
    }
}
