/*
 * Opens the ContactUs screen from the Authentication screen. It passes a fixed subject string
 * under the extra key "sub", and shows a short toast asking the user to describe the problem
 * before the new screen starts.
 */
package app.offers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.Authentication;
import com.lanrelix.make.money.cash.app.ContactUs;

/**
 * ===================ContactUsClickListener===================
 * An onclick listener used when opening the contact us screen.
 */
public class ContactUsClickListener implements View.OnClickListener {

    public final Authentication authentication;

    public ContactUsClickListener(Authentication authentication){
        this.authentication = authentication;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(authentication, ContactUs.class);
        intent.putExtra("sub", "Make Money - Free Cash Rewards");

        Toast.makeText(authentication, "Kindly, explain the problem so we can solve it.", Toast.LENGTH_SHORT).show();
        authentication.startActivity(intent);
    }
}
