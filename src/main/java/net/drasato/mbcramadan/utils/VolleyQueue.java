package net.drasato.mbcramadan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app-wide Volley queue, created on first use from the application context so it never holds
 * an activity.
 */
public class VolleyQueue {

    private static RequestQueue requestQueue;

    private static Context queueContext;

    private VolleyQueue() {
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context applicationContext = context.getApplicationContext();
        // One queue per application instance: a new Application (a restarted process) gets its own.
        if (requestQueue == null || queueContext != applicationContext) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(applicationContext);
            queueContext = applicationContext;
        }
        return requestQueue;
    }

    public static void addRequest(Context context, Request<?> request) {
        getRequestQueue(context).add(request);
    }
}
