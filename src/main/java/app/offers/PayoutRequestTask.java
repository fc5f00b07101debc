/*
 * Files a payout request for the signed-in user and applies the result on the UI thread.
 * doInBackground sends a GET with the user id, the payout email and the activity's amount text,
 * returning the joined response body on status 200 and null on other statuses or any exception.
 * onPostExecute treats a body containing "success" as accepted: it deducts the activity's required
 * points from the cached balance, may show an interstitial ad and closes the activity. Any other
 * body is shown to the user as a toast, and a null result does nothing.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PayoutRequestTask extends AsyncTask<Void, Void, Object> {
    public final String email;
    public final RequestPayout activity;
    public PayoutRequestTask(RequestPayout activity, String email) {this.activity=activity;this.email=email;
    }
    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;

        BufferedReader reader;
        InputStream inputStream = null;
        try {


            // Only the email is URL-encoded; String.valueOf turns a null email into the text
            // "null". The uid and amountText are appended exactly as they are.
            URL url = new URL("http://203.0.113.1/makeCash/insert_payout3.php?uid="+activity.auth.getUid()+"&email="+URLEncoder.encode(String.valueOf(email), "UTF-8")+"&amount="+activity.amountText);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // A non-200 status skips reading the body and returns null, so the user sees no
            // message at all.
            if (urlConnection.getResponseCode() == 200) {


                inputStream = urlConnection.getInputStream();

                String result="", line;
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
            // Substring match, so any reply containing "success" counts as an accepted request.
            if (code.contains("success")) {


                // With cached points "1200" and requiredPoints 1000, the stored balance becomes
                // 200; a non-numeric points string makes parseInt throw.
                int finalBalance = Integer.parseInt(activity.getUserData().points) - activity.requiredPoints;

                activity.prefs.edit().putString("points", "" + finalBalance).apply();

                Toast.makeText(activity, "You have successfully applied for a payment!",
                        Toast.LENGTH_SHORT).show();

                if (activity.interstitialAd.isReady()) activity.interstitialAd.showAd();

                activity.finish();

            } else {

                // A reply without "success" is shown as is, so the server's text serves as the
                // error message.
                Toast.makeText(activity,code,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
