/*
 * Looks up the signed-in user's record on the server by Firebase uid and routes the Authentication
 * screen from the reply. doInBackground returns the body on HTTP 200, the literal "error" on any
 * exception, and null for other statuses. onPostExecute shows a toast for "error", ignores null,
 * and otherwise checks for "success". When success is 1, each entry of the users array is either
 * blocked and signed out or saved and navigated onward. A reply without "success", or with another
 * success value, leads to uploadUserData.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchUsersTask extends AsyncTask<Void, Void, String> {
    public final Authentication authentication;

    public FetchUsersTask(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public String doInBackground(Void... voids) {

        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url = new URL("http://203.0.113.10/makeCash/get_current_user7.php?uid=" + authentication.auth.getUid());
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
                return result;
            }
        } catch (Exception e) {
            Log.d("SPLASHSCREEN",String.valueOf(e.getMessage()));
            e.printStackTrace();
            // The "error" sentinel lets onPostExecute tell an exception apart from a non-200
            // status, which returns null. The finally block still runs after this return.
            return "error";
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
        // Reached only on a non-200 status; null makes onPostExecute do nothing.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            if (result.equals("error")) {
                Toast.makeText(authentication,"Error Occured, Please try again later!",Toast.LENGTH_SHORT).show();
            } else {
                // The substring test runs before any parsing, so a body without "success" is
                // treated as no record and goes straight to uploadUserData.
                if (result.contains("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws if the field is missing or not numeric. The catch below
                        // only prints the trace, so nothing is navigated or uploaded in that case.
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray postsArray = jsonObject.getJSONArray("users");
                            // Every entry triggers its own block or saveUserAndNavigate call, so
                            // an empty array does neither.
                            for (int i = 0 ; i < postsArray.length() ; i++) {
                                JSONObject postObject = postsArray.getJSONObject(i);
                                String uid = postObject.getString("uid");
                                String name = postObject.getString("name");
                                String picture = postObject.getString("picture");
                                String allowed = postObject.getString("allowed");
                                String joinDate = postObject.getString("join_date");
                                String points = postObject.getString("points");
                                String level = postObject.getString("level");
                                String country = postObject.getString("country");
                                String code = postObject.getString("code");
                                // All ten keys are required, because getString throws on a missing
                                // one and the catch skips the rest. Country, code and invited are
                                // not stored in UserData and are passed separately to
                                // saveUserAndNavigate.
                                String invited = postObject.getString("invited");

                                UserData userData = new UserData(uid,name,picture,allowed,joinDate,points,level);

                                // Lower-casing makes "No" and "NO" block too. Any other value,
                                // including an empty one, lets the user through.
                                if (allowed.toLowerCase().equals("no")) {
                                    // Firebase and Facebook sign-out happen only when a Firebase
                                    // user is present. The toast and the hidden progress bar
                                    // happen regardless.
                                    if (authentication.auth.getCurrentUser() != null) {
                                        FirebaseAuth.getInstance().signOut();
                                        com.facebook.login.LoginManager.getInstance().logOut();
                                    }
                                    Toast.makeText(authentication,"Due to Policy Violation you can no longer use this App.",Toast.LENGTH_SHORT).show();
                                    authentication.progressBar.setVisibility(View.GONE);
                                } else {
                                    authentication.saveUserAndNavigate(userData, country, code, invited);
                                }
                            }
                        } else {
                            // A success value other than 1, such as 0, is treated like a missing
                            // user, and the user data is uploaded.
                            authentication.uploadUserData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    authentication.uploadUserData();
                }
            }
        }
    }
}
