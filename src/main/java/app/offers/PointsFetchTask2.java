/*
 * Fetches the signed-in user's point balance from the server on a background thread. On the UI
 * thread it copies that balance into OfferActivity's "points" preference and pointsText label.
 * doInBackground returns the raw body, null for a non-200 status, or "error" on any exception.
 * onPostExecute parses the body as JSON and acts only when "success" is 1. The server value
 * replaces the local balance rather than adding to it, and it writes the same preference that
 * AddPointsTask increments.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;

import com.lanrelix.make.money.cash.app.OfferActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsFetchTask2 extends AsyncTask<Void, Void, String> {
    public final OfferActivity activity;

    @Override
    public String doInBackground(Void... params) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // The uid is appended as is, without URL encoding.
            String url = "http://203.0.113.10/api/get_new_points.php?uid=" + this.activity.auth.getUid();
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
                // Lines are joined without separators, so a JSON reply split over several lines is
                // still parsed as one string.
                body = body + line;
            }
            bufferedReader.close();
            Log.d("DATA: ", body);
            // The return happens inside try, but the finally block still disconnects and closes
            // the stream before the value reaches onPostExecute.
            return body;
        } catch (Exception exception) {
            Log.d("SPLASHSCREEN", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
            // "error" is not valid JSON, so the JSONObject constructor throws and the catch below
            // leaves the UI unchanged.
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
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("success") == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("users");
                    // Each entry in "users" overwrites the same preference, so with several
                    // entries the last one's points win; an empty array changes nothing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String points = jsonArray.getJSONObject(i).getString("points");
                        activity.prefs.edit().putString("points", points).apply();
                        // The label reads the balance back from prefs; apply() updates the
                        // in-memory preferences at once, so the value just written is the one
                        // shown.
                        activity.pointsText.setText("Points: " + activity.prefs.getString("points", "1"));
                    }
                }
            } catch (Exception exception) {
                // A missing key or a wrong type throws JSONException; it is caught here, so a
                // malformed reply only prints a stack trace.
                exception.printStackTrace();
            }
        }
    }

    public PointsFetchTask2(OfferActivity activity) {
        this.activity = activity;
    }
}
