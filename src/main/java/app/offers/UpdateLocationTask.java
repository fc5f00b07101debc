/*
 * Sends the chosen country to the back end off the UI thread. If the reply contains success, it
 * stores the country in preferences, shows it on the main screen's country button and toasts a
 * confirmation. Any other outcome only toasts an error and leaves the preferences and button
 * unchanged.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.MainActivity;

import java.net.URLEncoder;

public class UpdateLocationTask extends AsyncTask<Void, Void, String> {

    public final MainActivity activity;
    public final String country, code;

    public UpdateLocationTask(MainActivity activity, String country, String code) {
        this.activity = activity;
        this.country = country;
        this.code = code;
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            // A null country makes URLEncoder.encode throw. The exception is caught below and ends
            // as the error toast.
            return ServerRequest.get("http://203.0.113.10/makeCash/update_location.php?uid="
                    + URLEncoder.encode(String.valueOf(activity.auth.getUid()), "UTF-8")
                    + "&country=" + URLEncoder.encode(country, "UTF-8"));
        } catch (Exception e) {
            Log.d("UPDATE_LOCATION", String.valueOf(e.getMessage()));
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null && result.contains("success")) {
            // apply writes to disk later, but the in-memory preferences change at once, so later
            // reads from the same "user" file see the new country.
            activity.prefs.edit().putString("country", country).apply();
            activity.countryButton.setText(country);
            Toast.makeText(activity, "Country updated!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error Occured, Please try again later!", Toast.LENGTH_SHORT).show();
        }
    }
}
