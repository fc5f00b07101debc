/*
 * Asks the server in the background for a code for the signed-in user and stores it in the
 * activity's preferences under "code". The uid comes from activity.auth. The body is read as
 * ISO-8859-1 lines joined with nothing between them. onPostExecute saves the body unless it
 * contains "failed". An exception or a non-200 status returns null, which leaves any stored code
 * as it was.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;

import com.lanrelix.make.money.cash.app.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GenerateCodeTask extends AsyncTask<Void, Void, String> {

    public final MainActivity activity;

    public GenerateCodeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        String result;
        try {
            URL url;
            // A null uid is sent as the text "null" because of String.valueOf.
            String urlStr = "http://203.0.113.10/makeCash/generate_code.php?uid="
                    + URLEncoder.encode(String.valueOf(activity.auth.getUid()), "UTF-8");

            url = new URL(urlStr);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(false);

            // Allow Inputs
            urlConnection.setDoInput(true);

            //Don't use a Cached Copy
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Only status 200 reads the body; every other status falls through to the final null.
            int status = urlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                result = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                Log.d("DATA: ", result);

                // Returning inside try still runs finally, so the connection is disconnected on
                // this path too.
                return result;
            }
        } catch (Exception e) {
            Log.d("UPDATE_LOCATION", String.valueOf(e.getMessage()));
        } finally {
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (Exception e) {
                Log.d("UPDATE_LOCATION2", String.valueOf(e.getMessage()));
            }

        }

        // Reached after an exception or any non-200 status.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            // Any body without "failed" is saved as it is, including an empty one; apply writes
            // asynchronously.
            if (!result.contains("failed"))
                activity.prefs.edit().putString("code", result).apply();
        }
    }
}
