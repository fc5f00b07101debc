/*
 * Reacts to a realtime-database value that holds an "allowed" integer. When the value equals 1 it
 * marks a pending refresh on the activity and starts ExtraOffersTask; otherwise it clears that
 * mark.
 */
package app.offers;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.lanrelix.make.money.cash.app.MainActivity;

public class AllowedListener implements ValueEventListener
{
    public final MainActivity activity;

    @Override
    public void onDataChange(DataSnapshot snapshot)
    {
        int allowed = snapshot.child("allowed").getValue(Integer.class);
        // Any value other than 1, such as 0 or 2, takes the else branch and sets pendingRefresh to
        // 0.
        if (allowed == 1)
        {
            this.activity.pendingRefresh = 1;
            new ExtraOffersTask(this.activity).execute();
        }
        else
        {
            this.activity.pendingRefresh = 0;
        }
    }

    /**
     * A cancelled read is ignored, so pendingRefresh keeps whatever value it last had.
     */
    @Override
    public void onCancelled(DatabaseError error)
    {
    }


    public AllowedListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
