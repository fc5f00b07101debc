/*
 * Acts as a RecyclerView adapter that shows Payout records, one payouts_adapter row per item. Each
 * row binds an optional image, the username, an amount or a bold "Level Upgrade!" label, an email
 * or a bold "Upgrade Request" label, and a status text mapped from a one-letter code. The adapter
 * keeps the list it was given, so callers change that list and then call notifyDataSetChanged.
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

public class PayoutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Payout> items;

    public PayoutsAdapter(Activity activity, List<Payout> payouts) {
        this.activity = activity;
        this.items = payouts;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are not reused
        // across positions. onCreateViewHolder ignores viewType.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.payouts_adapter, parent,false);
        return new PayoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Payout payout = items.get(position);

        // The cast holds because onCreateViewHolder only creates PayoutViewHolder instances.
        PayoutViewHolder payoutViewHolder = (PayoutViewHolder) holder;

        String url = payout.imageUrl;
        ImageView imageView = payoutViewHolder.image;
        // An empty URL skips loading, so the image view keeps what its layout sets.
        if (!url.equals("")) {
            RequestCreator creator = Picasso.get().load(url);
            // The memory cache is neither read nor written, so every bind requests the image
            // again.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.into(imageView, new PayoutImageCallback(this, url, imageView));
        }

        payoutViewHolder.username.setText(payout.username);
        // An empty amount is shown as an upgrade rather than a cash amount, in bold.
        if (payout.amount.equals("")) {
            payoutViewHolder.amount.setText("Level Upgrade!");
            payoutViewHolder.amount.setTypeface(null, Typeface.BOLD);
        } else {
            payoutViewHolder.amount.setText("Amount: " + payout.amount + " USD");
        }

        if (payout.email.equals("")) {
            payoutViewHolder.email.setText("Upgrade Request");
            payoutViewHolder.email.setTypeface(null, Typeface.BOLD);
        } else {
            payoutViewHolder.email.setText("Email: " + payout.email);
        }

        // The codes map as "p" to pending, "a" to in process and "d" to received. Any other code
        // sets no text, and since holders are per position, the view keeps its layout text.
        if (payout.status.equals("p")) {
            payoutViewHolder.status.setText("Pending...");
        } else if (payout.status.equals("a")) {
            payoutViewHolder.status.setText("Payment in Process.");
        } else if (payout.status.equals("d")){
            payoutViewHolder.status.setText("Payment Received.");
        }
    }

    /**
     * Holds the five views of one row, looked up once when the row is inflated.
     */
    public class PayoutViewHolder extends RecyclerView.ViewHolder {

        public TextView status,email,amount,username;
        public ImageView image;

        public PayoutViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image_adapter);
            email = itemView.findViewById(R.id.email_adapter);
            status = itemView.findViewById(R.id.status_adapter);
            amount = itemView.findViewById(R.id.amount_adapter);
            username = itemView.findViewById(R.id.username_adapter);
        }
    }
}
