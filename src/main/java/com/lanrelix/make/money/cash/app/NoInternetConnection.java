/*
 * Offline screen with two buttons: one closes only this screen, and the other relaunches
 * SplashScreen in a cleared task with an "EXIT" extra set to true and then closes this screen.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetConnection extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connection);

        Button retryButton = findViewById(R.id.try_again_internet);
        Button finishButton = findViewById(R.id.leave_the_app);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen closes; the activity beneath it resumes.
                finish();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                // CLEAR_TASK together with NEW_TASK removes every other activity in the task, so
                // SplashScreen starts as the only one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
