package com.fentenix.net.http;

import android.content.Context;

import com.a.a.i;
import com.a.n;
import com.a.o;

public class RequestManager {
    private static RequestManager instance;
    private static o requestQueue;
    public static Context appContext;

    private RequestManager(Context context) {
    	appContext = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {
    	if(appContext == null){
    		appContext = context.getApplicationContext();
    	}
        if(instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public o getRequestQueue() {
        if(requestQueue == null) {
            requestQueue = i.a(appContext);
        }
        return requestQueue;
    }

    public void addRequest(n request){
        getRequestQueue().a(request);
    }
}
