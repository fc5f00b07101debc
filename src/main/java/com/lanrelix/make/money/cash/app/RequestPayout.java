/*
 * Lets the user exchange points for one of four payout amounts sent to an email address, or spend
 * points to raise their level. Profile data and the point balance come from the "user"
 * SharedPreferences through getUserData. The radio group records the chosen tier. The apply and
 * upgrade buttons each check the balance and ask for confirmation, then call submitPayout or
 * upgradeLevel; these disable both buttons, show the progress bar and start PayoutRequestTask or
 * LevelUpgradeTask with this activity. Two MoPub banners and an AppLovin MAX interstitial load
 * alongside, and the interstitial reloads after a failure, a display failure or a dismissal.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import app.offers.UserData;
import app.offers.PayoutProfileCircleTarget;
import app.offers.LevelUpgradeTask;
import app.offers.PayoutRequestTask;

public class RequestPayout extends AppCompatActivity implements MoPubView.BannerAdListener, MaxAdListener {
    public TextView usernameText, levelText;
    public CircleImageView userImage;
    public SharedPreferences prefs;
    public FirebaseAuth auth;
    public RadioButton radioFirst, radioSecond, radioThird, radioFourth;
    public Button applyButton, upgradeButton;
    public RadioGroup radioGroup;
    /**
     * Set true by the first radio selection and never cleared in this class. The apply handler
     * refuses to continue while it is false.
     */
    public boolean amountSelected = false;
    /**
     * 0 means no tier chosen, and 1 to 4 follow the four radio buttons in order.
     */
    public int selectedTier = 0;
    /**
     * The amount and required points for the chosen tier, written by submitPayout just before
     * PayoutRequestTask is started with this activity.
     */
    public String amountText = "0";
    public int requiredPoints = 0;
    public ProgressBar loadingBar;
    public EditText emailInput;
    /**
     * Cost of the pending level upgrade, set in the upgrade dialog before LevelUpgradeTask starts.
     */
    public int upgradePoints = 0;
    /**
     * Read once in onCreate from the stored level. The upgrade dialog compares against this value
     * rather than reading preferences again.
     */
    public int currentLevel;
    public String bannerAdUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";


    public MoPubView topBanner, bottomBanner;
    public MaxInterstitialAd interstitialAd;

    /**
     * Counts consecutive interstitial load failures. It sets the retry delay and goes back to 0
     * when a load succeeds.
     */
    public int adRetryCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_payout);

        //firebase
        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        usernameText = findViewById(R.id.request_payout_username);
        levelText = findViewById(R.id.request_payout_level);
        userImage = findViewById(R.id.request_user_image);
        radioFirst = findViewById(R.id.radio_1st);
        radioSecond = findViewById(R.id.radio_2nd);
        radioThird = findViewById(R.id.radio_3rd);
        radioFourth = findViewById(R.id.radio_4th);
        applyButton = findViewById(R.id.apply_for_payout);
        radioGroup = findViewById(R.id.radio_group);
        loadingBar = findViewById(R.id.load_payout);
        emailInput = findViewById(R.id.email_adress);
        EditText gcashInput = findViewById(R.id.gcash_account_number);

        topBanner = findViewById(R.id.banner_mopub2);
        CheckBox gcashChecker = findViewById(R.id.gcash_checkbox);

        bottomBanner = findViewById(R.id.banner_mopub8);
        upgradeButton = findViewById(R.id.upgrade);

        usernameText.setText(getUserData().username + " :" + getUserData().points);
        levelText.setText("Level :" + getUserData().level);
        String url = getUserData().profilePicture;
        if (!url.equals("")) {
            RequestCreator creator = Picasso.get().load(url);
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            creator.into(userImage, new PayoutProfileCircleTarget(this, url, userImage));
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                // Any change marks an amount as chosen. An id that matches none of the four
                // buttons leaves selectedTier unchanged.
                amountSelected = true;
                if (checkId == radioFirst.getId()) {

                    selectedTier = 1;
                } else if (checkId == radioSecond.getId()) {

                    selectedTier = 2;
                } else if (checkId == radioThird.getId()) {

                    selectedTier = 3;
                } else if (checkId == radioFourth.getId()) {

                    selectedTier = 4;
                }
            }
        });

        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();



        topBanner.setAdUnitId(bannerAdUnitId);
        topBanner.loadAd();
        topBanner.setBannerAdListener(this);

        bottomBanner.setAdUnitId(bannerAdUnitId);
        bottomBanner.loadAd();
        bottomBanner.setBannerAdListener(this);

        // The stored level must be a decimal integer string, because parseInt throws
        // NumberFormatException otherwise. The default "1" parses as level 1.
        currentLevel = Integer.parseInt(getUserData().level);

        // Level 3 is the highest level reachable here, so from then on the upgrade button is
        // hidden.
        if (currentLevel >= 3) {
            upgradeButton.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(currentLevel < 3){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(RequestPayout.this);
                        dialog.setTitle("Upgrade to next Level");
                        dialog.setMessage("Do you want to continue?");
                        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                // The balance is read when Yes is tapped, not when the dialog
                                // opened. For example, level 1 with 30000 points passes the first
                                // test, sets upgradePoints to 28000 and calls upgradeLevel with 1,
                                // the current level. Level 1 with 20000 points skips both branches
                                // and gets the first toast below.
                                int myPoints = Integer.parseInt(getUserData().points);
                                if (currentLevel == 1 && myPoints >= 28000) {
                                    upgradePoints = 28000;
                                    upgradeLevel(RequestPayout.this, 1);


                                } else if (currentLevel == 2 && myPoints >= 40000) {
                                    upgradePoints = 40000;
                                    upgradeLevel(RequestPayout.this, 2);

                                }

                                // These messages cover exactly the point ranges that the branches
                                // above reject, so at levels 1 and 2 each tap on Yes gives either
                                // an upgrade or a toast.
                                if (currentLevel == 1 && myPoints < 28000) {
                                    Toast.makeText(RequestPayout.this, "You need 28000 points to upgrade to the Second Level!", Toast.LENGTH_SHORT).show();
                                }
                                if (currentLevel == 2 && myPoints < 40000) {
                                    Toast.makeText(RequestPayout.this, "You need 40000 points to upgrade to the Third Level!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.setNegativeButton("No", null);
                        dialog.create().show();
                    }
                }
            });
        }


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountSelected) {

                    // Only checks for an "@" character, so "a@" passes and "mail.example" does
                    // not. The value is read before the dialog opens, so later edits to the field
                    // do not change what is submitted.
                    String email = emailInput.getText().toString();
                    if (!email.contains("@")) {
                        Toast.makeText(RequestPayout.this, "Please enter a valid Email Address!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(RequestPayout.this);
                    dialog.setTitle("Request Payout");
                    dialog.setMessage("Are you sure you want to make a payout?");
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // These thresholds must match the requiredPoints that submitPayout
                            // assigns for the same tier. For example, tier 2 needs 12250 points,
                            // so a balance of 12000 shows the toast and 12250 submits.
                            int myPoints = Integer.parseInt(getUserData().points);

                            // If selectedTier is still 0, no case matches and tapping Yes does
                            // nothing.
                            switch (selectedTier) {
                                case 1: {
                                    if (myPoints >= 5000) {
                                        int tier = 1;
                                        submitPayout(RequestPayout.this, tier, email);
                                    } else {
                                        Toast.makeText(RequestPayout.this, "You need 5000 points to proceed!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (myPoints >= 12250) {
                                        int tier = 2;
                                        submitPayout(RequestPayout.this, tier, email);
                                    } else {
                                        Toast.makeText(RequestPayout.this, "You need 12250 points to proceed!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                                case 3: {
                                    if (myPoints >= 24000) {
                                        int tier = 3;
                                        submitPayout(RequestPayout.this, tier, email);
                                    } else {
                                        Toast.makeText(RequestPayout.this, "You need 24000 points to proceed!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                                case 4: {
                                    if (myPoints >= 45000) {
                                        int tier = 4;
                                        submitPayout(RequestPayout.this, tier, email);
                                    } else {
                                        Toast.makeText(RequestPayout.this, "You need 45000 points to proceed!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }

                            }

                        }
                    });
                    dialog.setNegativeButton("Cancel", null);
                    dialog.create().show();
                } else {
                    Toast.makeText(RequestPayout.this, "Please select the amount of Payout", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public final UserData getUserData(){
        String user = prefs.getString("username","");
        String profilePic = prefs.getString("profil_picture","");
        String allow = prefs.getString("allowed","yes");
        String joinDate = prefs.getString("join_date","");
        String points = prefs.getString("points","8");
        String level = prefs.getString("level","1");

        return new UserData(auth.getUid(),user,profilePic,allow,joinDate,points, level);
    }


    /**
     * Disables both buttons and shows the progress bar before the task starts, so no second
     * request or upgrade can be started from this screen in the meantime. amountText and
     * requiredPoints are set on the activity first; for example, tier 3 gives "5" and 24000. Any
     * other tier value leaves both fields as they were.
     */
    public static void submitPayout(RequestPayout requestPayout, int selected, String email) {
        requestPayout.applyButton.setEnabled(false);
        requestPayout.upgradeButton.setEnabled(false);
        requestPayout.loadingBar.setVisibility(View.VISIBLE);

        switch (selected) {
            case 1: {
                requestPayout.amountText = "1";
                requestPayout.requiredPoints = 5000;
                break;
            }
            case 2: {
                requestPayout.amountText = "2.5";
                requestPayout.requiredPoints = 12250;
                break;
            }
            case 3: {
                requestPayout.amountText = "5";
                requestPayout.requiredPoints = 24000;
                break;
            }
            case 4: {
                requestPayout.amountText = "10";
                requestPayout.requiredPoints = 45000;
                break;
            }
        }
        new PayoutRequestTask(requestPayout,email).execute();
    }



    /**
     * Locks the screen the same way as submitPayout, then passes LevelUpgradeTask the activity and
     * the level number from the caller, which the dialog supplies as the current level (1 or 2).
     */
    public static void upgradeLevel(RequestPayout requestPayout, int toLevel) {
        requestPayout.applyButton.setEnabled(false);
        requestPayout.upgradeButton.setEnabled(false);
        requestPayout.loadingBar.setVisibility(View.VISIBLE);
        new LevelUpgradeTask(requestPayout,toLevel).execute();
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
    public void onDestroy() {
        // The banners are destroyed before super.onDestroy, while the activity is still intact.
        // The null checks cover a layout lookup that found no view.
        if (topBanner != null) {
            topBanner.destroy();
        }
        if (bottomBanner != null) {
            bottomBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Reset retry attempt
        adRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode)
    {
        // Interstitial ad failed to load
        // Retry with exponentially growing delays, up to 64 seconds

        adRetryCount++;
        // The delay in seconds is 2 raised to the retry count, with the exponent capped at 6. The
        // first failure waits 2 s, the third waits 8 s, and the sixth and every later one wait 64
        // s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, adRetryCount ) ) );

        // new Handler() binds to the calling thread's Looper, so the reload runs on that thread
        // once the delay has passed.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode)
    {
        // Interstitial ad failed to display. Load the next ad.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }



}
