/*
 * Asks the server to move the signed-in user up one level, then applies the result on the UI
 * thread. doInBackground sends a GET with the user id and the target level and returns the whole
 * response body, or null on a non-200 status or any exception. onPostExecute treats a body
 * containing "success" as accepted: it deducts the upgrade cost from the cached points, stores the
 * new level in the activity's preferences, may show an interstitial ad and closes the activity.
 * Any other body is shown to the user as is.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.RequestPayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LevelUpgradeTask extends AsyncTask<Void, Void, Object> {
    public final int level;
    public final RequestPayout activity;
    public LevelUpgradeTask(RequestPayout activity, int level) {this.activity=activity;this.level=level;
    }
    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;

        BufferedReader reader;
        InputStream inputStream = null;
        try {


            // The target level is the current one plus one, so a task built with level 2 requests
            // level=3.
            URL url = new URL("http://203.0.113.1/makeCash/upgrade_level.php?uid="+activity.auth.getUid()+"&level="+(level+1));

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Any status other than 200 falls through to return null, and onPostExecute then does
            // nothing.
            if (urlConnection.getResponseCode() == 200) {


                inputStream = urlConnection.getInputStream();

                String result="", line;
                // Response lines are decoded as ISO-8859-1 and joined without separators, so a
                // multi-line reply becomes one string.
                reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                while ((line = reader.readLine() )!= null) {
                    result+=line;
                }

                reader.close();

                Log.d("DATA: ",result);

                return result;
            }

        } catch (Exception e) {
            Log.d("SPLASHSCREEN",String.valueOf(e.getMessage()));

            e.printStackTrace();

        } finally {
            // The connection is disconnected before the stream is closed, and errors from either
            // are only logged.
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
                Log.d("SPLASH_2", String.valueOf(ex.getMessage()));
            }
        }
        return null;

    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            String code = (String) result;
            // The check is a substring match, so any reply that contains "success" anywhere counts
            // as accepted.
            if (code.contains("success")) {

                // With cached points "500" and upgradePoints 200, the stored balance becomes 300;
                // a non-numeric points string makes parseInt throw here.
                int finalBalance = Integer.parseInt(activity.getUserData().points) - activity.upgradePoints;
                int newLevel = level + 1;
                // Points and level are stored as strings, matching how points are read back
                // through parseInt.
                activity.prefs.edit().putString("points", "" + finalBalance).apply();
                activity.prefs.edit().putString("level", "" + newLevel).apply();

                Toast.makeText(activity, "You have successfully upgraded!!",
                        Toast.LENGTH_SHORT).show();

                if (activity.interstitialAd.isReady()) activity.interstitialAd.showAd();

                activity.finish();

            } else {

                // A reply without "success" is shown directly, so the server's text doubles as the
                // error message.
                Toast.makeText(activity,code,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
