/*
 * Loads the signed-in user's profile from a PHP endpoint while the splash screen is shown, then
 * decides where the app goes next. doInBackground sends a GET request with the auth uid and
 * returns the body on HTTP 200, or "error" on any other status or exception. onPostExecute sends
 * "error" to the NoInternetConnection screen; otherwise it parses the JSON. A success value of 1
 * leads each user entry either to the policy-violation screen or to saving the user and
 * continuing. Any other success value returns to Authentication.
 */
package app.offers;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.lanrelix.make.money.cash.app.Authentication;
import com.lanrelix.make.money.cash.app.NoInternetConnection;
import com.lanrelix.make.money.cash.app.SplashScreen;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFetchTask extends AsyncTask<Void, Void, String>
{
    public final SplashScreen screen;

    @Override
    public String doInBackground(Void... voids)
    {
        InputStream is = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL("http://203.0.113.10/makeCash/get_current_user6.php?uid=" + this.screen.auth.getUid());

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Mozilla");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                is = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.ISO_8859_1));

                String output = "";
                while (true)
                {
                    String line = bufferedReader.readLine();
                    if(line == null)
                    {
                        break;
                    }
                    output += line;
                }
                bufferedReader.close();
                Log.d("DATA: ", output);

                return output;
            }
            else
            {
                // onPostExecute treats "error" as a connectivity failure, so a non-200 status also
                // opens the no-internet screen.
                return "error";
            }
        }
        catch (Exception e)
        {
            Log.d("SPLASHSCREEN", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return "error";
        }
        finally
        {
            try
            {
                if (conn != null)
                {
                    conn.disconnect();
                }

                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
                Log.d("SPLASH_2", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void onPostExecute(String s)
    {
        if (s != null)
        {
            if (s.equals("error"))
            {
                // The splash screen is not finished here, so it stays beneath the no-internet
                // screen in the back stack.
                Intent intent = new Intent(screen, NoInternetConnection.class);
                screen.startActivity(intent);
            }
            else
            {
                try
                {
                    // Progress reaches 95 once a body has arrived and before parsing, so a
                    // malformed body leaves the bar at 95 with the exception only printed.
                    this.screen.progressBar.setProgress(95);

                    JSONObject jsonObject = new JSONObject(s);
                    int success = jsonObject.getInt("success");

                    if (success == 1)
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("users");

                        // Each entry is handled in turn, so a response holding several users
                        // triggers navigation once per entry.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject item = jsonArray.getJSONObject(i);

                            // All six fields are read before branching, so a missing key in any
                            // one throws out of the loop to the catch below, and no navigation
                            // happens for that entry.
                            final String allowed = item.getString("allowed");
                            final String points = item.getString("points");
                            final String lvl = item.getString("level");
                            final String country = item.getString("country");
                            final String referCode = item.getString("code");
                            final String invited = item.getString("invited");

                            // The comparison ignores case, so "No" or "NO" blocks the user, while
                            // any other value, such as "yes" or "pending", continues.
                            if (allowed.toLowerCase().equals("no"))
                            {
                                screen.showPolicyViolation();
                            }
                            else
                            {
                                // The AppLovin SDK gets the same auth uid as its user identifier
                                // before the profile is saved and the splash screen moves on.
                                AppLovinSdk.getInstance(screen).setUserIdentifier(this.screen.auth.getUid());
                                screen.saveUserAndContinue(points, lvl, country, referCode, invited);
                            }
                        }
                    }
                    else
                    {
                        //return to auth
                        screen.startActivity(new Intent(screen, Authentication.class));
                        // Finishing keeps the splash screen off the back stack once the user is
                        // sent to sign in again.
                        screen.finish();
                    }
                }
                catch (Exception e)
                {
                    // Parsing failures are only printed, leaving the user on the splash screen.
                    e.printStackTrace();
                }
            }

        }
    }

    public UserFetchTask(SplashScreen screen)
    {
        this.screen = screen;
    }
}
