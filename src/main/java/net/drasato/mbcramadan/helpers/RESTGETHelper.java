package net.drasato.mbcramadan.helpers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One plain HTTP GET, run on the calling thread (AsyncTaskHelper calls it in the background).
 */
public class RESTGETHelper {

    private static final String TAG = "RESTGETHelper";

    private static final int TIMEOUT_MILLIS = 15000;

    private final String url;

    public RESTGETHelper(String url) {
        this.url = url;
    }

    /**
     * The response body as text, or null when the request fails or the server answers with an
     * error status.
     */
    public String GetDataAsString() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int responseCode = connection.getResponseCode();
            if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                Log.e(TAG, "GET " + url + " answered " + responseCode);
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            return Utilities.inputStreamToString(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "GET " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
