package net.drasato.mbcramadan.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.data.models.BackendlessPushRegisterationModel;
import net.drasato.mbcramadan.helpers.MBCChannelObjectRequest;
import net.drasato.mbcramadan.utils.HashingHelper;
import net.drasato.mbcramadan.utils.VolleyQueue;

import org.json.JSONObject;

/**
 * Builds and queues the app's network requests
 */
public class ServiceConnector {

    public static final String GET_PRAY_TIMES = "http://praytime.info/getprayertimes.php?lat=%s&lon=%s&gmt=%s&m=%s&y=%s&school=%s&d=%s";
    public static final String GET_MONTHLY_PRAY_TIMES = "http://praytime.info/getprayertimes.php?lat=%s&lon=%s&gmt=%s&m=%s&y=%s&school=%s";
    public static final String BACKENDLESS_URL = "https://api.backendless.com/";
    public static final String GET_CHANNEL_GRID = "http://www.channelfeeds.example/ProgramFeeds/rest/feeds/v1/grid.json?";

    /**
     * get specific date prayer time
     *
     * @param location  user location
     * @param timeZone  user timeZone
     * @param day       day
     * @param month     month
     * @param year      year
     * @param successCb success callback
     * @param errorCb   error callback
     * @param context   application context
     */
    public static Request getPrayerTimes(Location location, int timeZone, int day, int month, int year,
                                         Response.Listener<String> successCb, Response.ErrorListener errorCb,
                                         Context context) {
        int school = MBCRamadanApplication.getInstance().getSchool();
        return getPrayerTimes(location, timeZone, day, month, year, school, successCb, errorCb, context);
    }

    /**
     * get specific date prayer time
     *
     * @param location  user location
     * @param timeZone  user timezone
     * @param day       day
     * @param month     month
     * @param year      year
     * @param school    school
     * @param successCb success callback
     * @param errorCb   error callback
     */
    public static Request getPrayerTimes(Location location, int timeZone, int day, int month, int year, int school,
                                         Response.Listener<String> successCb, Response.ErrorListener errorCb,
                                         Context context) {
        if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
            timeZone += 60;
        } else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2) {
            timeZone -= 60;
        }
        String url = String.format(GET_PRAY_TIMES, location.getLatitude(), location.getLongitude(), timeZone, month, year, school + 1, day);
        StringRequest request = new StringRequest(Request.Method.GET, url, successCb, errorCb);
        VolleyQueue.addRequest(context, request);
        return request;
    }

    /**
     * get current location city
     *
     * @param location location
     * @param locale   device locale
     * @param context  context
     * @return current location city
     */
    public static String getCurrentCity(Location location, Locale locale, Context context) {
        Geocoder gcd = new Geocoder(context, locale);
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0)
                return addresses.get(0).getCountryName();
        } catch (IOException e) {
            e.printStackTrace();
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("getCurrentCity", "ServiceConnector");
        }
        return null;
    }

    /**
     * Get monthly prayer times
     *
     * @param location  location
     * @param timeZone  time zone
     * @param month     month
     * @param year      year
     * @param school    school
     * @param successCb success callback
     * @param errorCb   error callback
     * @param context   context
     * @return Volley Request
     */
    public static Request getMonthlyPrayerTimes(Location location, int timeZone, int month, int year, int school,
                                                Response.Listener<String> successCb, Response.ErrorListener errorCb,
                                                Context context) {
        if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 1) {
            timeZone += 60;
        } else if (MBCRamadanApplication.getInstance().sTimeZoneDifference == 2) {
            timeZone -= 60;
        }
        String url = String.format(GET_MONTHLY_PRAY_TIMES, location.getLatitude(), location.getLongitude(), timeZone, month, year, school + 1);
        StringRequest request = new StringRequest(Request.Method.GET, url, successCb, errorCb);
        VolleyQueue.addRequest(context, request);
        return request;
    }

    public static String encodeURLUTF8(String url) throws UnsupportedEncodingException {
        int index = url.lastIndexOf('/') + 1;
        String encodedURI = URLEncoder.encode(url.substring(index, url.length()), "UTF-8");
        encodedURI = encodedURI.replace("+", "%20");
        encodedURI = encodedURI.replace("/", "%2f");
        return url.substring(0, index) + encodedURI;
    }

    /**
     * Get news from backendless
     *
     * @param context   context
     * @param appId     app id
     * @param secretKey secret key
     * @param version   version
     * @param successCb success callback
     * @param errorCb   error callback
     * @return Volley Request
     */
    public static Request getNews(Context context, final String appId, final String secretKey, final String version, Response.Listener<String> successCb, Response.ErrorListener errorCb) {
        try {
            Map<String, String> mHeaders = new HashMap<>();
            mHeaders.put("application-id", appId);
            mHeaders.put("secret-key", secretKey);
            mHeaders.put("application-type", "REST");
            StringBuilder url = new StringBuilder();
            url.append(BACKENDLESS_URL)
                    .append(version)
                    .append("/data/news/first");
            StringRequest request = new StringRequest(Request.Method.GET, url.toString(), successCb, errorCb) {
                @Override
                public Map<String, String> getHeaders() {
                    return mHeaders;
                }
            };
            VolleyQueue.addRequest(context, request);
            return request;
        } catch (Exception e) {
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("getNews", "ServiceConnector");
        }
        return null;
    }

    /**
     * Method that gets the grid of aired channels
     *
     * @param ids        list of channels
     * @param successCb  callback on successfully received data
     * @param errorCb    callback on receive data error
     * @param fromDate   from date to retrieve data from
     * @param toDate     to date to retrieve data to
     * @param context    application context
     * @return Volley Request
     */
    public static Request getChannelGrid(final Context context, final String ids,
                                         final String fromDate, final String toDate,
                                         Response.Listener<JSONObject> successCb, Response.ErrorListener errorCb) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("ids", ids);
            params.put("query.fromDate", fromDate);
            params.put("query.toDate", toDate);
            String url = buildUrl("/content-presentations/public-api/grid", params);
            MBCChannelObjectRequest mJsonObjectRequest = new MBCChannelObjectRequest(Request.Method.GET, url, null, successCb, errorCb);
            mJsonObjectRequest.setShouldCache(false);
            VolleyQueue.addRequest(context, mJsonObjectRequest);
            return mJsonObjectRequest;
        } catch (Exception e) {
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("getChannelGrid", "ServiceConnector");
        }
        return null;
    }

    /**
     * Builds the URL for GET Request
     *
     * @param pathname API for query filtering data
     * @param paramsMap  Map of Keys items & Values items
     * @return URL string
     */
    public static String buildUrl(String pathname, Map<String, String> paramsMap) {
        String url = "https://api.channelgrid.example" + pathname;
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> me : paramsMap.entrySet()) {
            builder.appendQueryParameter(me.getKey(), me.getValue());
        }
        try {
            String tempUrl = pathname + URLDecoder.decode(builder.toString(), "UTF-8");
            builder.appendQueryParameter("api_key", HashingHelper.hashUrl(tempUrl));
            return url + URLDecoder.decode(builder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Register push notifications
     *
     * @param context   context
     * @param appId     app id
     * @param secretKey secret key
     * @param version   version
     * @param model     registration data
     * @param successCb success callback
     * @param errorCb   error callback
     * @return Volley Request
     */
    public static Request registerBackendlessPush(final Context context, final String appId, final String secretKey, final String version, BackendlessPushRegisterationModel model, Response.Listener<JSONObject> successCb, Response.ErrorListener errorCb) {

        final Map<String, String> mHeaders = new HashMap<>();
        mHeaders.put("application-id", appId);
        mHeaders.put("secret-key", secretKey);
        mHeaders.put("application-type", "REST");
        mHeaders.put("Channel-Type", "application/json");
        StringBuilder url = new StringBuilder();
        url.append(BACKENDLESS_URL)
                .append(version)
                .append("/messaging/registrations");

        String jsonString = new Gson().toJson(model, BackendlessPushRegisterationModel.class);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url.toString(), jsonObject,  successCb, errorCb) {
                @Override
                public Map<String, String> getHeaders() {
                    return mHeaders;
                }
            };
            VolleyQueue.addRequest(context, request);
            return request;
        } catch (Exception e) {
            MBCRamadanApplication.getInstance().sendErrorToAnalytics("registerBackendlessPush", "ServiceConnector");
        }

        return null;
    }
}
