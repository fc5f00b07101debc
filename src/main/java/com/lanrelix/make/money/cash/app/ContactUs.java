/*
 * Shows the subject passed in the "sub" extra. On send it builds an ACTION_SENDTO mailto intent
 * with that subject and the typed message, offers it through a chooser, and then closes itself.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands a message with its subject to an e-mail app.
 */
public class ContactUs extends AppCompatActivity {

    public EditText messageInput;
    public String subject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        subject = getIntent().getStringExtra("sub");
        ((TextView) findViewById(R.id.contact_subject)).setText(subject);
        messageInput = findViewById(R.id.contact_message);
        findViewById(R.id.send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bare mailto: URI with ACTION_SENDTO limits the choice to e-mail apps. No
                // recipient is set here, so the user enters one in the chosen app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, messageInput.getText().toString());
                startActivity(Intent.createChooser(intent, "Send with"));
                // finish runs right after the chooser starts, so the typed text is lost if the
                // user backs out of the chooser.
                finish();
            }
        });
    }
}
