/*
 * Shows a list of Payout records in a RecyclerView, one approve_adapter row per record, and lets
 * the user confirm that a payout was sent. Binding fills each row's texts, loads the payout image
 * through Picasso with a retry callback, and attaches a PaidClickListener that holds the adapter,
 * the row holder and the payout. A click on the paid button opens a Yes/Cancel dialog only while
 * the row's status text reads "Pending...". Choosing Yes starts ApprovePayoutTask with the
 * payout's uid, the payout itself and its payoutId.
 */
package app.offers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.make.money.cash.app.R;

import java.util.List;

public class ApproveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The activity inflates the rows and hosts the dialogs and toasts; the list is kept by
     * reference, so the row count follows whatever that list currently holds.
     */
    public Activity activity;
    public List<Payout> items;

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public ApproveAdapter (Activity activity, List<Payout> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // bindings at that same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.approve_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final Payout payout = items.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;

        // An empty imageUrl skips the load, leaving the image view as the layout or an earlier
        // bind left it.
        if (!payout.imageUrl.equals(""))
        {
            com.squareup.picasso.RequestCreator rq = com.squareup.picasso.Picasso.get().load(payout.imageUrl);
            // These two policies skip both reading from and writing to Picasso's memory cache, so
            // each bind fetches the image again rather than using a cached bitmap.
            rq.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE);
            rq.into(itemHolder.image, new ImageLoadCallback2(this, payout.imageUrl, itemHolder.image));
        }

        itemHolder.usernameText.setText(payout.username);
        // With an amount of 25 the row reads " Amount: 25 USD", leading space included.
        itemHolder.amountText.setText(" Amount: " + payout.amount + " USD");
        itemHolder.emailText.setText("Email: " + payout.email);
        itemHolder.countryText.setText("Country: " + payout.country);
        itemHolder.joinDateText.setText(payout.joinDate);

        // A new listener is created on each bind and captures this row's holder and payout, so a
        // click acts on the record bound here most recently.
        itemHolder.paidButton.setOnClickListener(new PaidClickListener(this, itemHolder, payout));
    }

    public class ItemHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public TextView amountText, emailText, usernameText, joinDateText, countryText, statusText;
        public Button paidButton;

        public ItemHolder(View itemView)
        {
            super(itemView);

            this.image = itemView.findViewById(R.id.image_adapter);
            this.paidButton = itemView.findViewById(R.id.paid);
            this.emailText = itemView.findViewById(R.id.email_adapter);
            this.amountText = itemView.findViewById(R.id.amount_adapter);
            this.statusText = itemView.findViewById(R.id.status_adapter);
            this.usernameText = itemView.findViewById(R.id.username_adapter);
            this.joinDateText = itemView.findViewById(R.id.join_date_adapter);
            this.countryText = itemView.findViewById(R.id.country_adapter);
        }
    }

    /**
     * Carries the adapter, row holder and payout so a click can check the row's status and either
     * confirm or warn.
     */
    public class PaidClickListener implements View.OnClickListener
    {
        public final ApproveAdapter adapter;
        public final ItemHolder holder;
        public final Payout payout;

        public class ConfirmClickListener implements DialogInterface.OnClickListener
        {
            public final PaidClickListener paidListener;

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Runs only after the user taps Yes; Cancel has no listener and just closes the
                // dialog.
                new ApprovePayoutTask(paidListener.adapter, paidListener.payout.uid, paidListener.payout, paidListener.payout.payoutId).execute();
            }

            public ConfirmClickListener(PaidClickListener paidListener)
            {
                this.paidListener = paidListener;
            }
        }

        @Override
        public void onClick(View v)
        {
            // The text must match "Pending..." exactly, including case and the three dots; any
            // other label shows the toast instead.
            if (holder.statusText.getText().toString().equals("Pending..."))
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.adapter.activity);
                alertDialogBuilder.setTitle("Payment sent?");
                alertDialogBuilder.setMessage("Click yes to confirm!");
                alertDialogBuilder.setPositiveButton("Yes", new PaidClickListener.ConfirmClickListener(this));
                alertDialogBuilder.setNegativeButton("Cancel", null);
                alertDialogBuilder.show();
            }
            else
            {
                Toast.makeText(adapter.activity, "Already done!!!!", Toast.LENGTH_SHORT).show();
            }
        }

        public PaidClickListener(ApproveAdapter adapter, ItemHolder holder, Payout payout)
        {
            this.adapter = adapter;
            this.holder = holder;
            this.payout = payout;
        }
    }
}
