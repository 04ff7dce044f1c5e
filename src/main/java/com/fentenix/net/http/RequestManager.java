/*
 * A lazily created singleton that holds one Volley request queue. The queue is built on the
 * application context, and every request added through addRequest goes onto it. getInstance is
 * synchronized, but getRequestQueue is not. Both the instance and the queue live in static fields,
 * so they last as long as the process.
 */
package com.fentenix.net.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestManager instance;
    private static RequestQueue requestQueue;
    public static Context appContext;

    private RequestManager(Context context) {
    	// The application context is used rather than the caller's context, so the queue does not
    	// keep an Activity alive.
    	appContext = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {
    	// Only the first context is kept; later calls ignore their argument. A null context throws
    	// NullPointerException on the first call.
    	if(appContext == null){
    		appContext = context.getApplicationContext();
    	}
        if(instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if(requestQueue == null) {
            // Volley.newRequestQueue also starts the queue's worker threads, so this runs once on
            // first use.
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    public void addRequest(Request request){
        getRequestQueue().add(request);
    }
}
