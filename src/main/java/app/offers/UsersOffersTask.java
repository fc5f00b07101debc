/*
 * Downloads all users' offers for the TopUsersOffers screen on a background thread. The raw body
 * goes to TopUsersOffers.parseOffers while still off the main thread. onPostExecute then hides the
 * screen's progress bar and refreshes its adapter whether or not data arrived, including after a
 * non-200 reply or an exception.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanrelix.make.money.cash.app.TopUsersOffers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UsersOffersTask extends AsyncTask<Void, Void, Void> {

    public final TopUsersOffers offers;

    public UsersOffersTask(TopUsersOffers offers) {
        this.offers = offers;
    }

    @Override
    public Void doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        InputStream dataStream = null;
        try {
            URL url = new URL("http://203.0.113.10/makeCash/get_users_offers.php?");
            connection = (HttpURLConnection) url.openConnection();

            // Unlike the ban and reject tasks, output is turned off here, so the request carries
            // no body.
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //connect to the internet
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                dataStream = connection.getInputStream();

                //read the input stream
                BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream, StandardCharsets.ISO_8859_1));
                // Lines are joined without separators before parsing, so the parser sees the whole
                // reply as one line.
                String line, data = "";
                while ((line = reader.readLine()) != null) {
                    data += line;
                }
                reader.close();

                Log.d("DATA: ", data);

                // Parsing runs on the background thread, so whatever parseOffers fills appears
                // only when onPostExecute calls notifyDataSetChanged.
                TopUsersOffers.parseOffers(offers, data);
            }
        } catch (Exception e) {
            Log.d("SPLASHSCREEN", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (connection != null)
                    connection.disconnect();

                if (dataStream != null)
                    dataStream.close();
            } catch (Exception e) {
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Runs on the main thread even when nothing was parsed.
        offers.progressBar.setVisibility(View.GONE);
        offers.adapter.notifyDataSetChanged();
    }
}
