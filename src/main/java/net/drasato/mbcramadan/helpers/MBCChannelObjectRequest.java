package net.drasato.mbcramadan.helpers;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The JSON object request of the channel grid API (ServiceConnector.getChannelGrid). The API key
 * is already part of the URL, so it needs nothing beyond a JsonObjectRequest.
 */
public class MBCChannelObjectRequest extends JsonObjectRequest {

    public MBCChannelObjectRequest(int method, String url, @Nullable JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   @Nullable Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
