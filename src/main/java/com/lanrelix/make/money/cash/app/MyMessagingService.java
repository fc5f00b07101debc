/*
 * Turns each incoming Firebase push message into a notification that opens SplashScreen, vibrates
 * when the user's "vibrate" preference allows it, and can relay the message as a broadcast. On
 * Android O and later it registers a maximum-importance channel and builds a platform
 * Notification. On older releases it builds a NotificationCompat that carries its own priority,
 * sound and lights. Both branches post under the fixed id 999, so a new message replaces the one
 * still shown. Bodies that mention an approved offer or the referral program fire the action that
 * OfferActivity listens for to refetch points.
 */
package com.lanrelix.make.money.cash.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyMessagingService extends FirebaseMessagingService {

    public String CHANNEL_ID = "com.lanrelix.make.money.cash.app";
    public String CHANNEL_NAME = "makemoney";
    /**
     * Cached on first use in the O-and-later branch; the older branch looks up its own local
     * manager instead.
     */
    public NotificationManager notificationManager;

    /**
     * Empty body: this class neither stores nor sends a refreshed registration token.
     */
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // Title and body come only from the notification payload; the message's data payload is
        // not read.
        String messageTitle = message.getNotification().getTitle();
        String messageBody = message.getNotification().getBody();

        Intent intent = new Intent(this, SplashScreen.class);
        // NEW_TASK with CLEAR_TASK makes a tap start SplashScreen in a fresh task and discards the
        // activities the app had open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second one, so
            // repeating this for every message is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MAX);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(channel);

            // With request code 0 and no flags, a matching PendingIntent that already exists is
            // returned as it is.
            PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, intent,0);

            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setCategory("msg")
                    .setTicker(messageTitle)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                    .setSmallIcon(R.drawable.logo)
                    .setColor(32768).setAutoCancel(true).build();

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(999, notification);

        } else {

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // A null channel id is accepted here because releases below O have no channels.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null);
            notificationBuilder.setSmallIcon(R.drawable.logo);
            notificationBuilder.setColor(this.getResources().getColor(R.color.green));
            notificationBuilder.setContentText(messageBody);
            // The notification light blinks blue, 500 ms on and 500 ms off.
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            notificationBuilder.setContentTitle(messageTitle);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setTicker(messageTitle);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setSound(notificationSound);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(999, notificationBuilder.build());
            }
        }

        try {
            SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            // Vibration is on unless "vibrate" has been saved as false; an exception here is
            // printed and does not stop the broadcast check below.
            boolean canVibrate = prefs.getBoolean("vibrate", true);
            if (canVibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(600);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The match ignores case, so "Offer Approved" also triggers it; a null body skips the
        // broadcast.
        if (messageBody != null && (messageBody.toLowerCase().contains("offer approved")
                || messageBody.toLowerCase().contains("referral program"))) {

            Intent intent1 = new Intent();
            intent1.setAction("com.lanrelix.make.money.cash.app.offer");
            // Lets the broadcast also reach receivers in packages that are in the stopped state.
            intent1.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(intent1);
        }
    }
}
