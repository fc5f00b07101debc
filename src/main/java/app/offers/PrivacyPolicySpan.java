package app.offers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanrelix.make.money.cash.app.Authentication;

import java.util.Objects;

public class PrivacyPolicySpan extends ClickableSpan {
    public final Authentication authentication;

    @Override
    public void onClick(View paramView) {
        Authentication authentication1 = this.authentication;
        int i = Authentication.DEFAULT_CODE;
        Objects.requireNonNull(authentication1);
        Uri uri = Uri.parse("https://policy.example/privacy/");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        authentication1.startActivity(intent);
    }

    public PrivacyPolicySpan(Authentication paramAuthentication) { this.authentication = paramAuthentication; }

    @Override
    public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        paramTextPaint.setUnderlineText(true);
    }
}
