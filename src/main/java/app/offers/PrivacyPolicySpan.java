/*
 * A clickable, underlined text span that opens the privacy policy web page through an ACTION_VIEW
 * intent, started from the Authentication activity it holds.
 */
package app.offers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanrelix.make.money.cash.app.Authentication;

public class PrivacyPolicySpan extends ClickableSpan {
    public final Authentication authentication;

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://policy.example/privacy/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        authentication.startActivity(intent);
    }

    public PrivacyPolicySpan(Authentication authentication) { this.authentication = authentication; }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super applies the paint's link colour before the underline is set.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }
}
