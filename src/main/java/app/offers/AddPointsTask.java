/*
 * Adds the points just earned in OfferActivity to the stored balance on a background thread. It
 * saves the new total to the "points" preference, then sends that total to the server as a GET
 * query. onPostExecute shows a toast and refreshes the balance label only when the reply body is
 * exactly "success". The task reads and writes state owned by the activity: its points field (the
 * amount just earned), its "points" and "invited" preferences, its auth uid and its pointsText
 * view. Crossing 500 points also starts two ReferralPointsTask runs.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.OfferActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AddPointsTask extends AsyncTask<Void, Void, String> {
    public final OfferActivity activity;

    @Override
    public String doInBackground(Void... params) {
        String body = "";
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // The balance is stored as a string and starts at 5 when absent. A non-numeric value
            // throws NumberFormatException, which is caught below and turns the body into "error".
            int current = Integer.parseInt(this.activity.prefs.getString("points", "5"));
            int total = this.activity.points + current;
            // Referral bonus for the inviter and this user once the total first reaches 500
            if (!this.activity.prefs.getString("invited", "n").equals("n")
                    && !this.activity.prefs.getString("invited", "n").equals("y") && current < 500 && total >= 500) {
                // "invited" is used as the inviter's uid unless it is "n" or "y". The bounds fire
                // only on the crossing itself: 480 + 30 = 510 triggers the bonus, but 510 + 30
                // does not.
                new ReferralPointsTask(this.activity, this.activity.prefs.getString("invited", "n")).execute();
                new ReferralPointsTask(this.activity, this.activity.auth.getUid()).execute();
            }
            // The total is saved before the request is sent, so the local balance rises even when
            // the server call fails or returns a status other than 200.
            this.activity.prefs.edit().putString("points", "" + total).apply();
            // The server receives the full new total, not the increment.
            String url = "http://203.0.113.10/api/add_point.php?uid=" + this.activity.auth.getUid()
                    + "&points=" + total;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A non-200 status returns null, which onPostExecute ignores; the finally block still
            // disconnects.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                    StandardCharsets.ISO_8859_1));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line breaks, so a reply of "success\n" becomes exactly
                // "success".
                body = body + line;
            }
            bufferedReader.close();
            Log.d("DATA: ", body);
        } catch (Exception exception) {
            Log.d("SPLASHSCREEN", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
            // Any exception, including the balance parse at the top, yields "error", which
            // onPostExecute treats like a failure.
            body = "error";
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
        return body;
    }

    @Override
    public void onPostExecute(String response) {
        if (response != null && response.equals("success")) {
            Toast.makeText(this.activity, "You won " + this.activity.points + " Points!", Toast.LENGTH_SHORT).show();
            // The label is read back from prefs, where the value saved above is already visible;
            // the fallback "200" differs from the "5" used when reading the balance.
            this.activity.pointsText.setText("Points: " + this.activity.prefs.getString("points", "200"));
        }
    }

    public AddPointsTask(OfferActivity activity) {
        this.activity = activity;
    }
}
