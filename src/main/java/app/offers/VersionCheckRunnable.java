/*
 * Compares the installed app's versionCode with a version number stored in the Firebase realtime
 * database. When the stored number is higher, it shows an update dialog that cannot be dismissed.
 * run registers a value listener on the AppVersion node, and each callback reads that node's
 * version child. The dialog's only button opens the store listing, falls back to the web listing
 * when no store app handles the market link, and then finishes MainActivity.
 */
package app.offers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrelix.make.money.cash.app.MainActivity;

public class VersionCheckRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public void run()
    {
        try
        {
            // getPackageInfo throws a checked exception when the package is not found; the catch
            // at the end handles that, along with any failure while registering the listener.
            int versionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;

            // addValueEventListener stays registered, so the check runs once with the current
            // value and again each time AppVersion changes while the listener is attached.
            FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.firebaseio.com").getReference()
                    .child("AppVersion")
                    .addValueEventListener(new ValueEventListener()
                    {
                        @Override
                        public void onDataChange(DataSnapshot snapshot)
                        {
                            int latestVersion = snapshot.child("version").getValue(Integer.class);

                            // With versionCode 12 installed, a stored version of 13 shows the
                            // dialog, while 12 or lower does nothing.
                            if (latestVersion > versionCode)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VersionCheckRunnable.this.activity);
                                builder.setTitle("New Version Available!");
                                builder.setMessage("There's a new update available on Google Play the version you are using is deprecated" +
                                        "it won't be working in the future!.\nMore Offers & Features are now available.");

                                builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        try
                                        {
                                            VersionCheckRunnable.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + VersionCheckRunnable.this.activity.getPackageName())));
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            // Reached when no activity can handle the market
                                            // scheme, such as on a device without the store app
                                            // installed.
                                            VersionCheckRunnable.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=" + VersionCheckRunnable.this.activity.getPackageName())));
                                        }

                                        // The activity finishes after either link is opened, so
                                        // the user cannot go on using the outdated version from
                                        // this screen.
                                        VersionCheckRunnable.this.activity.finish();
                                    }
                                })
                                .setCancelable(false);

                                // Because the builder is set non-cancellable, back presses and
                                // outside taps do not dismiss the dialog; the update button is its
                                // only exit.
                                builder.show();
                            }
                        }

                        // A cancelled read is ignored, so no dialog appears and no retry is made.
                        @Override
                        public void onCancelled(DatabaseError error)
                        {
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public VersionCheckRunnable(MainActivity activity)
    {
        this.activity = activity;
    }
}
