/*
 * Full-screen image viewer that reads a "url" extra from its launching intent and, when the extra
 * is present and non-empty, has Picasso load it into full_image, falling back to a blank profile
 * drawable on error.
 */
package com.lanrelix.make.money.cash.app;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one image full size.
 */
public class ShowImage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        String url = getIntent().getStringExtra("url");
        // A missing or empty url skips loading entirely, so the view keeps whatever the layout
        // gives it.
        if (url != null && !url.equals("")) {
            Picasso.get().load(url).error(R.drawable.com_facebook_profile_picture_blank_square)
                    .into((ImageView) findViewById(R.id.full_image));
        }
    }
}
