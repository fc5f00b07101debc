/*
 * Fetches the signed-in user's extra offers on a background thread. Back on the UI thread, it
 * shows the main screen's extra-offer button for the first listed offer whose name is not stored
 * as true in the preferences. onPostExecute hides the button before anything else, so the button
 * stays hidden on a null reply, a reply without success, or a parse error. A click opens
 * ExtraOffers with that offer's name, id, image and link as extras.
 */
package app.offers;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanrelix.make.money.cash.app.ExtraOffers;
import com.lanrelix.make.money.cash.app.MainActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ===================ExtraOffersTask===================
 * Loads the extra offers and lets the main screen open the first one not done yet.
 */
public class ExtraOffersTask extends AsyncTask<Void, Void, String> {

    public final MainActivity activity;

    public ExtraOffersTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            // String.valueOf sends a null uid as the text null instead of throwing. Any exception,
            // whether from encoding or the network, is logged and becomes null, which
            // onPostExecute treats as no offer.
            return ServerRequest.get("http://203.0.113.10/makeCash/get_extra_offers.php?uid="
                    + URLEncoder.encode(String.valueOf(activity.auth.getUid()), "UTF-8"));
        } catch (Exception e) {
            Log.d("EXTRA_OFFERS", String.valueOf(e.getMessage()));
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        activity.extraOfferButton.setVisibility(View.GONE);
        // A cheap check before parsing: null (also returned for a non-200 reply) or a body without
        // the word success leaves the button hidden.
        if (result == null || !result.contains("success")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("success") != 1) {
                return;
            }
            JSONArray array = jsonObject.getJSONArray("users");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject offer = array.getJSONObject(i);
                final String name = offer.getString("offer");
                // Offers are tried in array order. An offer whose name key is missing or false in
                // prefs is taken, and the return below ends the loop, so at most one offer is
                // shown.
                if (!activity.prefs.getBoolean(name, false)) {
                    activity.extraOfferButton.setText("Extra Offer: " + name);
                    activity.extraOfferButton.setVisibility(View.VISIBLE);
                    activity.extraOfferButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ExtraOffers.class);
                            intent.putExtra("offer", name);
                            // optString gives "" for a missing key, so each extra is always
                            // present even when the offer lacks that field.
                            intent.putExtra("id", offer.optString("id"));
                            intent.putExtra("image", offer.optString("image"));
                            intent.putExtra("link", offer.optString("link"));
                            activity.startActivity(intent);
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
