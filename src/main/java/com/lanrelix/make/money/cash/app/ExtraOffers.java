/*
 * Screen for one extra offer, opened with the offer name, id, image and link as Intent extras. It
 * shows the name and, when given, loads the image with Picasso. One button opens the link in a
 * viewer, and the other asks for an image through a chooser. The picked image's Uri is kept in
 * imageUri and a UriOpenTask is posted to the main looper. uploadImage compresses an image to
 * JPEG, keeps its Base64 text in encodedImage, shows the loading dialog and starts
 * OfferImageUploadTask.
 */
package com.lanrelix.make.money.cash.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.offers.OfferImageCallback;
import app.offers.OfferImageUploadTask;
import app.offers.UriOpenTask;

/**
 * An extra offer: do it, then send a screenshot of it for approval.
 */
public class ExtraOffers extends AppCompatActivity {

    public FirebaseAuth auth;
    public SharedPreferences prefs;
    public Dialog loadingDialog;
    public String encodedImage;
    public Uri imageUri;
    public String offerKey;
    public String offerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_offers);
        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        offerKey = getIntent().getStringExtra("offer");
        offerId = getIntent().getStringExtra("id");
        final String link = getIntent().getStringExtra("link");

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_offer);
        // Not cancelable, so Back cannot dismiss it while an upload runs. It can only be dismissed
        // from code.
        loadingDialog.setCancelable(false);
        // A transparent window background means only the loading layout shows, without the
        // dialog's default frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) findViewById(R.id.extra_offer_name)).setText(offerKey);
        String image = getIntent().getStringExtra("image");
        ImageView imageView = findViewById(R.id.extra_offer_img);
        // A null or empty image extra skips loading, and the layout's default image stays.
        if (image != null && !image.equals("")) {
            Picasso.get().load(image).into(imageView, new OfferImageCallback(this, image, imageView));
        }

        findViewById(R.id.open_offer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the link extra, because Uri.parse does not accept null.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        findViewById(R.id.upload_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the value onActivityResult checks to recognise this pick.
                startActivityForResult(Intent.createChooser(intent, "Select the screenshot"), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a data Uri are ignored. In
        // those cases imageUri keeps any earlier value.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            // Posting moves the work to a later pass of the main loop instead of running it inside
            // onActivityResult.
            new Handler(Looper.getMainLooper()).post(new UriOpenTask(this, offerId));
        }
    }

    // Sends the picked screenshot as a Base64 JPEG
    public static void uploadImage(ExtraOffers offers, Uri uri, String offerKey, String tag) throws Exception {
        InputStream in = offers.getContentResolver().openInputStream(uri);
        // decodeStream returns null for data it cannot decode. compress then throws, and the
        // exception reaches the caller before the dialog is shown.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 70 out of 100. Base64 adds about a third to the byte count, and the
        // DEFAULT flag inserts a line break every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        offers.encodedImage = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        // encodedImage is set and the dialog is shown before the upload task starts.
        offers.loadingDialog.show();
        new OfferImageUploadTask(offers, offerKey, tag).execute();
    }
}
