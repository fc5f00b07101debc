/*
 * Fetches the signed-in user's current points from a PHP endpoint on a background thread and shows
 * them on MainActivity. doInBackground sends a GET request with the auth uid as the query
 * parameter. It returns the whole body on HTTP 200, null on any other status and "error" on an
 * exception. onPostExecute then runs on the main thread, parses the JSON and writes each entry's
 * points into shared preferences and the points label.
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
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsFetchTask extends AsyncTask<Void, Void, String>
{
    public final MainActivity activity;

    @Override
    public String doInBackground(Void... voids)
    {
        InputStream is = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL("http://203.0.113.10/makeCash/get_new_points.php?uid=" + this.activity.auth.getUid());

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int responseCode = conn.getResponseCode();

            // Only status 200 reads the body; any other code returns null, which onPostExecute
            // skips entirely.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                is = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.ISO_8859_1));

                String output = "";
                while (true)
                {
                    String line = bufferedReader.readLine();
                    if(line == null)
                    {
                        break;
                    }
                    // readLine drops line terminators, so a multi-line body is joined into one
                    // string; for example, lines "{" and "}" become "{}".
                    output += line;
                }
                bufferedReader.close();
                Log.d("DATA: ", output);

                return output;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            Log.d("SPLASHSCREEN", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return "error";
        }
        finally
        {
            // The connection is closed before the stream, and failures here are only logged, so
            // they never replace the value returned above.
            try
            {
                if (conn != null)
                {
                    conn.disconnect();
                }

                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void onPostExecute(String s)
    {
        if (s != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(s);

                // A body whose success value is not 1 changes nothing; a missing key or the
                // non-JSON "error" string throws, and the catch below leaves the label as it was.
                if (jsonObject.getInt("success") == 1)
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("users");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        String points = jsonArray.getJSONObject(i).getString("points");
                        // Each entry overwrites the stored "points", so with entries "10" then
                        // "20" both the preference and the label end at "20". apply updates the
                        // in-memory preferences at once, so the read-back sees the new value.
                        this.activity.prefs.edit().putString("points", points).apply();
                        this.activity.pointsText.setText("Points: " + this.activity.prefs.getString("points", "1"));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public PointsFetchTask(MainActivity activity)
    {
        this.activity = activity;
    }
}
