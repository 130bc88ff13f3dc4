/*
 * A process-wide singleton holding one Volley request queue, created on the first getInstance
 * call.
 */
package com.studio.jframework.network.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class VolleyController {

    private static VolleyController sInstance;
    private RequestQueue mRequestQueue;

    private VolleyController(Context context) {
        // The application context keeps the queue from holding on to the first caller's activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized VolleyController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyController(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
