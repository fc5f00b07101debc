/*
 * Sends an offer-approval request for one user in the background. If the server's reply contains
 * "success", it shows a toast, sends a notification and removes the offer from the adapter's list.
 * doInBackground returns the whole response body, or null for a non-200 status or any exception.
 * onPostExecute runs on the main thread and acts only on a non-null body, so the adapter's
 * activity and offers list are touched only there.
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

public class ApproveOfferTask extends AsyncTask<Void,Void,String> {

    public final OffersAdapter2 adapter;
    public final int points;
    public final String uid;
    public final Offer2 offer;
    public final String offerId;

    public ApproveOfferTask(OffersAdapter2 adapter, int points, String uid, Offer2 offer, String offerId) {
        this.adapter = adapter;
        this.points = points;
        this.uid = uid;
        this.offer = offer;
        this.offerId = offerId;
    }

    @Override
    public String doInBackground(Void... voids) {

        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            // The user id, offer id and point count all go into the query string as they are, with
            // no request body.
            URL url = new URL("http://203.0.113.10/makeCash/approve_offer1.php?uid=" + uid + "&id=" + offerId + "&points=" + points);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept","*/*");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            int response = conn.getResponseCode();
            // Any status other than 200 falls through to the final return null, so onPostExecute
            // does nothing for it.
            if (response == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before the substring check.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                return sb.toString();
            }
        } catch (Exception e) {
            Log.d("approve",String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.d("approve_2", String.valueOf(e.getMessage()));
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String data) {
        if (data != null) {
            // This is a plain substring test, so any body containing "success" anywhere counts as
            // approved, for example a JSON reply with a "success" key.
            if (data.contains("success")) {
                Toast.makeText(adapter.activity, "Offer Approved", Toast.LENGTH_SHORT).show();

                String message = "Offer Approved, You Earned " + points + " Points!";
                MainActivity.sendNotification(message,uid);
                // List.remove(Object) matches by equals on the stored Offer2, and the whole list
                // is then redrawn.
                adapter.offers.remove(offer);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
