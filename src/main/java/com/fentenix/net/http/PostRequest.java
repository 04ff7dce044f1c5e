/*
 * A Volley request whose result is the raw response text. On success, the listener receives a JSON
 * object with retcode 0 and, when the text is non-empty, a "response" field. Any Volley error
 * reaches the listener as a JSON object with retcode -1 and an errmsg. The body is the string
 * passed to setBody, encoded in charset. The originalUrl, ip and host fields are only stored here,
 * and only host has a getter.
 */
package com.fentenix.net.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fentenix.net.http.handler.ResponseListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends Request<String> {
	protected String charset;
	protected JSONObject jsonParams;
	private ResponseListener listener;
	private String originalUrl;
    private String host;
    private String ip;
    private String body;
	
	public PostRequest(int method, String url, ResponseListener listener) {
		// The anonymous error listener captures the constructor parameter, not the field. It still
		// works because the field is assigned later, before any error can be delivered.
		super(method, url, new Response.ErrorListener() {	
			@Override
			public void onErrorResponse(VolleyError error) {
				// With a null listener, both errors and successes are dropped silently.
				if(listener != null){
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("errmsg", "halocash_no_internet");
						jsonObj.put("retcode", -1);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onFailure(jsonObj);
				}
			}
		});
		charset = "utf-8";
		jsonParams = new JSONObject();
		this.listener = listener;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			// The text is decoded with the charset from the Content-Type header. Volley's
			// parseCharset falls back to ISO-8859-1 when the header names none.
			String jsonString = new String(response.data , HttpHeaderParser
					.parseCharset(response.headers));
		    // The cache entry is built from the response headers, so Volley may answer later
		    // requests for the same URL from cache.
		    result = Response.success(jsonString,
					 HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
		    result = Response.error(new ParseError(e));
		}
		
		return result;
	}

	@Override
	protected void deliverResponse(String t) {
		notifySuccess(t);
	}

	@Override
	public void deliverError(VolleyError volleyError) {
		// The default implementation hands the error to the error listener created in the
		// constructor.
		super.deliverError(volleyError);
	}

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
	   
    public void setHost(String host) {
        this.host = host;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public void setBody(String body) {
        this.body = body;
    }

	protected void notifySuccess(String result){
		 try{					  
			 JSONObject jsonObj = new JSONObject();
			 jsonObj.put("retcode", 0);
			 // A null or empty result omits the "response" key, so the listener sees only retcode.
			 if(!TextUtils.isEmpty(result)){
				 jsonObj.put("response", result);
			 }
			 if(listener != null){
				 listener.onSuccess(jsonObj);
			 }
		 }catch(JSONException e){
			 e.printStackTrace();
		 }
	}

	
	/**
	 * The legacy getPostBody and getPostBodyContentType delegate to the current methods. Both
	 * paths therefore send the same content type and bytes.
	 */
	@Override
	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	@Override
	public byte[] getPostBody() {
		return getBody();
	}
	   	
	@Override
	public String getBodyContentType() {
		return "multipart/form-data; charset=UTF-8";
	}

	@Override
	public byte[] getBody() {       
        String bodyString = "";
		byte[] body = null;
        try {
            // An unsupported charset is logged and null is returned.
            bodyString = getBodyString();
            body = bodyString.getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    bodyString, charset);
        }
        return body;
	}
	
	@Override
	public String toString(){
		// Only jsonParams is printed. The constructor sets it to an empty object, and nothing in
		// this class fills it.
		StringBuilder sb = new StringBuilder();
		sb.append("PostRequest{");
		sb.append("json=").append(jsonParams);
		sb.append("}");
		return sb.toString();
	}

    public String getHost() {
        return host;
    }

    public String getBodyString() {
        return body;
    }
}
