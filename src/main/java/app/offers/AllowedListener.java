package app.offers;

import com.lanrelix.make.money.cash.app.MainActivity;

public class AllowedListener implements db.ValueListener
{
    public final MainActivity activity;

    @Override
    public void onValue(realtime.Snapshot snapshot)
    {
        int allowed = (mapping.ValueMapper.convert((((nodes.NodeWrapper)snapshot.child("allowed").wrapper).node.getValue()), Integer.class));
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

    @Override
    public void onFailure(realtime.ReadError error)
    {
    }


    public AllowedListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
