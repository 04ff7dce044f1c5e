package com.fentenix.net.http;

import android.text.TextUtils;

import com.a.j;
import com.a.l;
import com.a.n;
import com.a.p;
import com.a.w;
import com.a.x;
import com.fentenix.net.http.handler.ResponseListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends n {
	protected String charset;
	protected JSONObject jsonParams;
	private ResponseListener listener;
	private String originalUrl;
    private String host;
    private String ip;
    private String body;
	
	public PostRequest(int method, String url, ResponseListener listener) {
		super(method, url, new p.a_2() {	
			@Override
			public void a(w error) {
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
	protected p a(j response) {
		p result = null;
		try {
			String jsonString = new String(response.b , com.a.a.e
					.a(response.c));
		    result = p.a(jsonString,
					 com.a.a.e.a(response));
		} catch (UnsupportedEncodingException e) {
		    result = p.a(new l(e));
		}
		
		return result;
	}

	@Override
	protected void a(Object t) {
		notifySuccess((String)t);
	}

	@Override
	public void b(w volleyError) {
		super.b(volleyError);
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

	
	@Override
	public String l() {
		return p();
	}

	@Override
	public byte[] m() {
		return q();
	}
	   	
	@Override
	public String p() {
		return "multipart/form-data; charset=UTF-8";
	}

	@Override
	public byte[] q() {       
        String bodyString = "";
		byte[] body = null;
        try {
            bodyString = getBodyString();
            body = bodyString.getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            x.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    bodyString, charset);
        }
        return (body != null) ? body : null;
	}
	
	@Override
	public String toString(){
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
