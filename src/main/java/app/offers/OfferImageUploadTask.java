/*
 * Submits proof for a completed offer as a URL-encoded POST form carrying the offer id, the user
 * id, the offer name and the activity's encoded image. doInBackground writes the form, then
 * returns the joined response body on status 200, an empty string on other statuses, or the
 * exception message on failure, so it never returns null. onPostExecute always dismisses the
 * activity's loading dialog; a reply containing "sent" marks the offer as done in preferences and
 * closes the activity, and anything else shows a generic error toast.
 */
package app.offers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanrelix.make.money.cash.app.ExtraOffers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OfferImageUploadTask extends AsyncTask<Void, Void, Object> {
    public final String offerName;
    public final String offerId;
    public final ExtraOffers offers;

    public OfferImageUploadTask(ExtraOffers offers, String offerName, String offerId) {
        this.offers = offers;
        this.offerName = offerName;
        this.offerId = offerId;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection urlConnection = null;

        BufferedWriter writer;
        BufferedReader reader;
        OutputStream outputStream;
        // stays empty when the server does not answer with 200
        String result = "";
        try {
            URL url = new URL("http://203.0.113.1/makeCash/upload_img_offer.php");

            // Every key and value is URL-encoded as UTF-8, so the base64-style image data and
            // names with spaces or ampersands keep the form intact.
            String data = URLEncoder.encode("offer_id", "UTF-8") + "=" + URLEncoder.encode(offerId, "UTF-8");

            data += "&" + URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(offers.auth.getUid(), "UTF-8");
            data += "&" + URLEncoder.encode("offer", "UTF-8") + "=" + URLEncoder.encode(offerName, "UTF-8");

            data += "&" + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(offers.encodedImage, "UTF-8");

            // The byte array is only used for its length in the Content-Length header; the body
            // itself is written through the writer below.
            byte[] postData = data.getBytes("UTF-8");

            urlConnection = (HttpURLConnection) url.openConnection();

            // Chunk length 0 asks HttpURLConnection for its default chunk size, so the possibly
            // large image is streamed instead of buffered whole in memory.
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Content-Length", "" + postData.length);

            urlConnection.setRequestProperty("User-Agent", "Mozilla");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            outputStream = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.write(data);
            writer.flush();
            // The writer and stream are closed before getResponseCode, which finishes the request
            // body so the server can reply.
            writer.close();
            outputStream.close();

            if (urlConnection.getResponseCode() == 200) {
                String line;
                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                while ((line = reader.readLine()) != null) {
                    result += line;
                }

                reader.close();

                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is returned rather than null, so onPostExecute still runs and,
            // unless the message contains "sent", shows the error toast.
            return String.valueOf(e.getMessage());

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }


    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            String code = (String) result;
            // Substring match on "sent"; an empty result from a non-200 reply fails it and lands
            // in the error branch.
            if (code.contains("sent")) {
                offers.loadingDialog.dismiss();
                Toast.makeText(offers, "You will receive a Notification of the result!", Toast.LENGTH_LONG).show();
                // The offer name itself is the preference key, so each offer's done flag is stored
                // under its own name.
                offers.prefs.edit().putBoolean(offerName,true).apply();
                offers.finish();
            } else {
                offers.loadingDialog.dismiss();
                Toast.makeText(offers, "Error occurred, please try again later!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
