/*
 * Click handler that redeems an invitation code for the signed-in user. It first rejects codes
 * shorter than six characters or equal to the user's own stored code, then runs an AsyncTask that
 * sends the uid and URL-encoded code as a GET and returns the joined response body on status 200,
 * or null otherwise. On the UI thread, a reply containing "success" sets the "invited" preference
 * to "y" and closes the activity; any other reply is shown as a toast, and a null result shows
 * nothing.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.ReferralActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ReferralSubmitClick implements View.OnClickListener {
    public final ReferralActivity activity;

    public ReferralSubmitClick(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
         // A code of 5 characters, or one equal to the "code" preference, is refused locally
         // without a network call; an empty stored code never matches a six-character input.
         if (activity.codeInput.getText().length()<6 || activity.codeInput.getText().toString().equals(activity.prefs.getString("code",""))){
             Toast.makeText(activity,"Please Provide a Valid Invitation Code", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each click starts a new task, so repeated taps can send the request more than once.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpURLConnection urlConnection = null;
                BufferedReader reader;
                try {
                    // The code is read from the input field again on the background thread, so it
                    // is whatever the field holds when the task runs, not at click time.
                    URL url = new URL("http://203.0.113.1/makeCash/add_referral.php?uid="+activity.auth.getUid()+"&code="+URLEncoder.encode(activity.codeInput.getText().toString(), "UTF-8"));

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoOutput(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Connection", "close");
                    urlConnection.setRequestProperty("User-Agent", "Mozilla");
                    urlConnection.setRequestProperty("Accept", "*/*");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    if (urlConnection.getResponseCode() == 200) {


                        InputStream in = urlConnection.getInputStream();
                        String result = "", line;
                        reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                        while ((line = reader.readLine()) != null) {
                            result += line;
                        }
                        reader.close();

                        Log.d("DATA: ", result);

                        return result;
                    }

                } catch (Exception e) {
                    // Exceptions are only logged and the method falls through to return null, so
                    // the user sees no message.
                    Log.d("UPDATE_LOCATION", String.valueOf(e.getMessage()));
                } finally {
                    try {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    } catch (Exception e) {
                        Log.d("UPDATE_LOCATION2", String.valueOf(e.getMessage()));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    String code = (String) result;
                    // Substring match, so any reply containing "success" counts as a redeemed
                    // code.
                    if (code.contains("success")) {

                        Toast.makeText(activity,"It worked, kindly restart the App to activate it.",Toast.LENGTH_LONG).show();
                        // The "y" flag is stored in the activity's preferences before the activity
                        // closes; the toast asks for a restart before it takes effect.
                        activity.prefs.edit().putString("invited","y").apply();

                        activity.finish();

                    }else{
                        Toast.makeText(activity,code,Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }.execute();

    }
}
