/*
 * Asks the server to credit referral points to one user id. On success it refreshes the offer
 * screen's balance label and sends a notification to that user through MainActivity. AddPointsTask
 * starts two of these tasks, one for the inviter and one for the current user, and each makes its
 * own request. doInBackground returns the raw body, null for a non-200 status, or "error" on any
 * exception. Only an exact "success" body triggers the UI work.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;

import com.lanrelix.make.money.cash.app.MainActivity;
import com.lanrelix.make.money.cash.app.OfferActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ReferralPointsTask extends AsyncTask<Void, Void, String> {
    /**
     * This id is used both as the credit target and as the notification recipient; it can be
     * another user's uid, not the signed-in one.
     */
    public final String userId;

    public final OfferActivity activity;

    @Override
    public String doInBackground(Void... params) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // The id is appended unencoded; for the inviter it comes straight from the "invited"
            // preference.
            String url = "http://203.0.113.10/api/referral_program_pts.php?uid=" + this.userId;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (connection.getResponseCode() != 200) {
                return null;
            }
            inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.ISO_8859_1));
            String body = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                body = body + line;
            }
            bufferedReader.close();
            Log.d("DATA: ", body);
            return body;
        } catch (Exception exception) {
            Log.d("SPLASHSCREEN", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
            return "error";
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception exception) {
                Log.d("SPLASH_2", String.valueOf(exception.getMessage()));
            }
        }
    }

    @Override
    public void onPostExecute(String response) {
        if (response != null && response.equals("success")) {
            // This task does not change the stored balance, so the label shows whatever value
            // AddPointsTask last saved.
            this.activity.pointsText.setText("Points: " + this.activity.prefs.getString("points", "200"));
            // The notification text is fixed at 25, whatever the reply body contains beyond
            // "success".
            MainActivity.sendNotification("You Won 25 from Referral Program !", this.userId);
        }
    }

    public ReferralPointsTask(OfferActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }
}
