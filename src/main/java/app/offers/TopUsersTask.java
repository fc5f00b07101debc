/*
 * Downloads the top-users list for the signed-in user on a background thread and hands the body to
 * TopUsers.parseUsers. parseUsers runs on the worker thread and fills the TopUsers screen's users
 * list. onPostExecute then runs on the UI thread to show or hide the empty message, hide the
 * progress bar and refresh the adapter. Failures are only logged: a non-200 status or an exception
 * leaves the list as it was, but still ends the loading state.
 */
package app.offers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanrelix.make.money.cash.app.TopUsers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TopUsersTask extends AsyncTask<Void, Void, Void> {
    public final TopUsers users;

    @Override
    public Void doInBackground(Void... params) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            String url = "http://203.0.113.10/api/get_top_users.php?uid=" + this.users.auth.getUid();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "Mozilla");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only a 200 reply is read and parsed; any other status falls through to return null
            // without logging anything.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                        StandardCharsets.ISO_8859_1));
                String body = "";
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body = body + line;
                }
                bufferedReader.close();
                Log.d("DATA: ", body);
                // The users list is changed here, off the main thread, before the adapter is told;
                // the notifyDataSetChanged call in onPostExecute is what makes the change visible.
                TopUsers.parseUsers(this.users, body);
            }
        } catch (Exception exception) {
            Log.d("SPLASHSCREEN", String.valueOf(exception.getMessage()));
            exception.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception exception) {
                Log.d("SPLASH_2", String.valueOf(exception.getMessage()));
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // This check runs whether or not parsing happened, so a failed request on an empty list
        // shows the empty message.
        if (this.users.users.size() == 0) {
            this.users.emptyText.setVisibility(View.VISIBLE);
        } else {
            this.users.emptyText.setVisibility(View.GONE);
        }
        // The progress bar is hidden whatever the outcome of the request.
        this.users.progressBar.setVisibility(View.GONE);
        this.users.adapter.notifyDataSetChanged();
    }

    public TopUsersTask(TopUsers users) {
        this.users = users;
    }
}
