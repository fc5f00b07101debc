/*
 * Sends a background HTTP GET asking the server to approve one payout, identified by the user id
 * and the payout id, and reads the whole response body as text. Back on the UI thread,
 * onPostExecute looks for "success" in that body. When it is found, it shows a toast, sends a
 * notification to the same user, and removes the payout from the adapter's list so its row
 * disappears. A network error or a non-200 status gives null, and nothing on screen changes.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ApprovePayoutTask extends AsyncTask<Void, Void, String> {
    public final String uid;
    /**
     * This exact object is later handed to List.remove on the adapter's items, so it must be the
     * instance the adapter holds.
     */
    public final Payout payout;
    public final ApproveAdapter adapter;
    public final String payoutId;

    public ApprovePayoutTask(ApproveAdapter adapter, String uid, Payout payout, String payoutId) {
        this.adapter = adapter;
        this.uid = uid;
        this.payout = payout;
        this.payoutId = payoutId;
    }

    @Override
    public String doInBackground(Void... params) {

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        String result = null;
        try {
            URL url = null;
            // String.valueOf turns a null uid or id into the text "null", so building the URL
            // never throws for them.
            String urlStr = "http://203.0.113.10/makeCash/approve_payout.php?uid="
                    + URLEncoder.encode(String.valueOf(uid), "UTF-8")
                    + "&id=" + URLEncoder.encode(String.valueOf(payoutId), "UTF-8");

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

            // getResponseCode sends the request. Only status 200 reads the body; any other status
            // leaves result null.
            int status = urlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();

                // readLine strips line ends, so the lines are joined with nothing between them:
                // "ok" and "success" become "oksuccess", which still passes the later contains
                // check.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                result = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();

            }
        } catch (Exception e) {
            // Resetting here means a read that fails halfway counts as failure rather than a
            // partial body.
            result = null;
            Log.d("approve", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                Log.d("approve_2", String.valueOf(e.getMessage()));
            }

        }
        return result;
    }

    @Override
    public void onPostExecute(String s) {
        // Null covers both an exception and a non-200 status; in either case the payout stays in
        // the list.
        if (s != null) {
            if (s.contains("success")) {
                Toast.makeText(adapter.activity, "Paid", Toast.LENGTH_SHORT).show();
                MainActivity.sendNotification( "Your Payment is sent successfully!", uid);
                // The list is redrawn only after the item has been removed from the adapter's
                // items.
                adapter.items.remove(payout);
                adapter.notifyDataSetChanged();

            }
        }
    }
}
