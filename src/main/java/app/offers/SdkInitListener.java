/*
 * Receives MoPub's SDK initialization notice and takes no action on it, either at construction or
 * on completion.
 */
package app.offers;

import com.lanrelix.make.money.cash.app.Application;
import com.mopub.common.SdkInitializationListener;

public class SdkInitListener implements SdkInitializationListener
{
    public SdkInitListener(Application application)
    {
    }

    @Override
    public void onInitializationFinished()
    {
    }
}
