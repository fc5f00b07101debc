/*
 * Sends a reject request for one offer on a background thread, then drops the offer from the
 * adapter on the main thread if the reply contains "success". doInBackground returns the whole
 * body only for HTTP 200, and null for any other code or an exception. After a success,
 * onPostExecute shows a toast, hands a retry message and userId to MainActivity.sendNotification,
 * removes the offer from the adapter's shared list and refreshes the rows.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RejectOfferTask extends AsyncTask<Void, Void, String> {

    public final String userId, offerId;
    public final Offer2 offer;
    public final OffersAdapter2 adapter;

    public RejectOfferTask(OffersAdapter2 offersAdapter, String userId, Offer2 offer, String offerId) {
        this.adapter = offersAdapter;
        this.userId = userId;
        this.offer = offer;
        this.offerId = offerId;
    }

    @Override
    public String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        InputStream dataStream = null;
        try {
            // Only offerId goes into the request; userId is kept for the message sent after
            // success.
            URL url = new URL("http://203.0.113.10/makeCash/reject_offer.php?id=" + offerId);
            connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(true);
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
                // Lines are concatenated with no separator, so "ok" and "success" on separate
                // lines give "oksuccess", which the later contains check still accepts.
                String line, data = "";
                while ((line = reader.readLine()) != null) {
                    data += line;
                }
                reader.close();

                return data;
            }
        } catch (Exception e) {
            Log.d("reject", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (connection != null)
                    connection.disconnect();

                if (dataStream != null)
                    dataStream.close();
            } catch (Exception e) {
                Log.d("reject_2", String.valueOf(e.getMessage()));
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(String data) {
        // A null body or one without "success" leaves the list and screen unchanged.
        if (data != null && data.contains("success")) {
            Toast.makeText(adapter.activity, "Offer Rejected!", Toast.LENGTH_SHORT).show();
            MainActivity.sendNotification("Offer Rejected, Try again!", userId);
            //delete offer from list and notify
            adapter.offers.remove(offer);
            adapter.notifyDataSetChanged();
        }
    }

}
