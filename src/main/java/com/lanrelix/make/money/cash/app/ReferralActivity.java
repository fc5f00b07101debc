/*
 * Shows the signed-in user's name, points, level, profile picture and own referral code from the
 * "user" SharedPreferences, and lets a user who has not yet been invited enter someone else's
 * code. onCreate fills the header from getUserData and starts loading a MoPub banner and
 * interstitial. onStart decides, each time the screen becomes visible, whether the code entry is
 * offered, and hands taps on it to ReferralSubmitClick. The interstitial loaded in onCreate is
 * shown from finish when it is ready, and the ad listener callbacks take no action.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.offers.ProfileCircleImageTarget;
import app.offers.ReferralSubmitClick;
import app.offers.UserData;

public class ReferralActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener{
    public FirebaseAuth auth;
    public TextView usernameText,levelText,codeText;
    public CircleImageView userImage;
    public SharedPreferences prefs;
    public String bannerAdUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
    public MoPubInterstitial interstitialAd;
    public MoPubView bannerAd;
    public EditText codeInput;
    public Button applyButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        usernameText = findViewById(R.id.ref_username);
        levelText = findViewById(R.id.ref_level);
        userImage = findViewById(R.id.ref_user_image);
        codeText = findViewById(R.id.my_code);
        codeInput = findViewById(R.id.code_input);
        applyButton = findViewById(R.id.apply_code);

        bannerAd = findViewById(R.id.banner_referral);

        // getUserData rereads preferences on every call, so this line builds two UserData objects
        // to produce text such as "name :points".
        usernameText.setText(getUserData().username + " :" + getUserData().points);
        levelText.setText("Level :"+getUserData().level);
        // Falls back to an empty string when no code has been stored, which leaves the field
        // blank.
        codeText.setText(prefs.getString("code",""));

        String url = getUserData().profilePicture;
        // An empty stored picture URL skips the load and leaves the image view as laid out.
        if (!url.equals("")) {
            RequestCreator creator = Picasso.get().load(url);
            // NO_CACHE skips looking the image up in Picasso's memory cache and NO_STORE keeps the
            // result out of it, so a picture replaced under the same URL is fetched again.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            creator.into(userImage, new ProfileCircleImageTarget(this, url, userImage));
        }

        interstitialAd = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.load();

        bannerAd.setAdUnitId(bannerAdUnitId);
        bannerAd.loadAd();
        bannerAd.setBannerAdListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();

        // A missing "invited" value counts as "n", so the entry controls stay visible until the
        // key holds anything else. The click listener is attached again on each onStart.
        if(prefs.getString("invited","n").equals("n")){
            codeInput.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener(new ReferralSubmitClick(this));
        }else{
            codeInput.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }

    }





    /**
     * Builds a fresh UserData from preferences on every call and pairs it with the Firebase user
     * id, which is null when nobody is signed in. Absent keys fall back to defaults, such as
     * points "8" and level "1".
     */
    public final UserData getUserData(){
        String user = prefs.getString("username","");
        String profilePic = prefs.getString("profil_picture","");
        String allow = prefs.getString("allowed","yes");
        String joinDate = prefs.getString("join_date","");
        String points = prefs.getString("points","8");
        String level = prefs.getString("level","1");

        return new UserData(auth.getUid(),user,profilePic,allow,joinDate,points, level);
    }


    @Override
    public void onInterstitialLoaded(com.mopub.mobileads.MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(com.mopub.mobileads.MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(com.mopub.mobileads.MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(com.mopub.mobileads.MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(com.mopub.mobileads.MoPubInterstitial interstitial) {

    }



    @Override
    public void onBannerLoaded(MoPubView banner) {

    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the interstitial appears as this screen closes. If the ad
        // has not loaded yet, nothing is shown.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    public void invitedUsers(View view) {
        startActivity(new Intent(this, InvitedFriends.class));
    }
}
