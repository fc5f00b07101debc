package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndSignInTest extends AppTestBase {

    @Test
    public void signedOutLaunchOpensSignIn() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForStart(Authentication.class);
    }

    @Test
    public void signedInLaunchFetchesUserAndOpensMainScreen() throws Exception {
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=700");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitForStart(MainActivity.class);
        assertEquals("700", splash.prefs.getString("points", ""));
    }

    @Test
    public void googleSignInOfNewUserRegistersIt() throws Exception {
        Authentication auth = Robolectric.buildActivity(Authentication.class).setup().get();
        auth.findViewById(R.id.google_sign_in).performClick();
        Intent signIn = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("uid", "g1").putExtra("name", "Bob").putExtra("photo", ""));
        waitForStart(MainActivity.class);
        assertEquals("Bob", auth.prefs.getString("username", ""));
        assertTrue(call("/makeCash/get_current_user7.php?uid=g1").contains("\"name\":\"Bob\""));
    }
}
