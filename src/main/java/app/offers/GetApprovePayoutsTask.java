/*
 * Downloads the list of payouts awaiting approval and passes the raw body, together with the
 * activity, to ApprovePayouts.parsePayouts on the background thread. AsyncTask runs onPostExecute
 * only after doInBackground returns, so it sees whatever parsing left in activity.payouts. It then
 * toggles the empty-state text, hides the progress view and refreshes the adapter. Errors are only
 * logged, so the screen then shows the list as it stood before.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanrelix.make.money.cash.app.ApprovePayouts;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GetApprovePayoutsTask extends AsyncTask<Void, Void, Void>{
    public final ApprovePayouts activity;

    public GetApprovePayoutsTask(ApprovePayouts activity) {

        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {

            URL url;
            String urlStr = "http://203.0.113.10/makeCash/get_approve.php";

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

            int status = urlConnection.getResponseCode();
            // Any status other than 200 skips parsing entirely, and the list keeps its current
            // contents.
            if (status == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();

                // Lines are joined with no separator because readLine drops line ends.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                String result = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                Log.d("DATA: ", result);

                // Parsing runs off the UI thread; the adapter is only notified later, in
                // onPostExecute.
                ApprovePayouts.parsePayouts(activity, result);
            }
        } catch (Exception e) {
            Log.d("SPLASHSCREEN", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if(urlConnection != null)
                    urlConnection.disconnect();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }

        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // An empty list shows the "no payouts" text, and a non-empty one hides it.
        if(activity.payouts.size() == 0){
            activity.noPayoutsText.setVisibility(View.VISIBLE);
        }else {
            activity.noPayoutsText.setVisibility(View.GONE);
        }
        // The progress view is hidden on every path, including a failed request.
        activity.loadProgress.setVisibility(View.GONE);
        activity.payoutsAdapter.notifyDataSetChanged();
    }
}
