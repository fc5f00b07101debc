/*
 * Moves from the splash screen to the Authentication activity, then finishes the splash screen so
 * that back navigation does not return to it.
 */
package app.offers;

import android.content.Intent;

import com.lanrelix.make.money.cash.app.Authentication;
import com.lanrelix.make.money.cash.app.SplashScreen;

public class OpenAuthRunnable implements Runnable
{
    public final SplashScreen screen;

    @Override
    public void run()
    {
        Intent intent;
        intent = new Intent(this.screen, Authentication.class);
        this.screen.startActivity(intent);
        this.screen.finish();
    }

    public OpenAuthRunnable(SplashScreen screen)
    {
        this.screen = screen;
    }
}
