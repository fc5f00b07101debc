/*
 * Downloads the current user's payout history in the background and hands the raw body to
 * Payouts.parsePayouts. Back on the main thread, onPostExecute shows or hides the empty-list text,
 * hides the progress bar and refreshes the adapter. Parsing happens on the worker thread before
 * onPostExecute reads payoutList's size. Exceptions and non-200 replies are only logged or
 * skipped, which leaves the list as it was.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanrelix.make.money.cash.app.Payouts;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayoutsLoadTask extends AsyncTask<Void,Void,Void> {

    public final Payouts payouts;

    public PayoutsLoadTask(Payouts payouts) {
        this.payouts = payouts;
    }

    @Override
    public Void doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url = new URL("http://203.0.113.10/makeCash/get_payouts.php?uid=" + payouts.auth.getUid());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept","*/*");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                String result = sb.toString();
                Log.d("DATA: ",result);
                // Parsing runs here, off the main thread, and onPostExecute relies on it having
                // finished.
                Payouts.parsePayouts(payouts, result);
            }
        } catch (Exception e) {
            Log.d("SPLASHSCREEN",String.valueOf(e.getMessage()));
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
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // This runs whether or not the download succeeded. For example, a failed request with zero
        // payouts still shows the empty text and hides the progress bar.
        if (payouts.payoutList.size() == 0) {
            payouts.emptyText.setVisibility(View.VISIBLE);
        } else {
            payouts.emptyText.setVisibility(View.GONE);
        }
        payouts.progressBar.setVisibility(View.GONE);
        payouts.adapter.notifyDataSetChanged();
    }
}
