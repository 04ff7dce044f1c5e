/*
 * Carries the request kind and the originating URL so raw JSON answers can become ResultInfo
 * objects for the host callback. setOriginalUrl must be called before a response arrives, because
 * the source is read at delivery time.
 */
package com.fentenix.net.http.handler;

import android.content.Context;

import com.fentenix.net.http.Callback;
import com.fentenix.net.http.ResultInfo;

import org.json.JSONObject;

/**
 * 把PostRequest返回的JSON转换为ResultInfo并回调Callback
 */
public class RequestConfig implements ResponseListener {

	public enum RequestType {
		CHECK_IP, UPLOAD_DATA, TENCENT_IP
	}

	private Callback callback;
	private RequestType requestType;
	private String originalUrl;
	private String ip;
	private String host;

	public RequestConfig(Context context, Callback callback, RequestType requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * optString yields an empty string for a missing key, so a reply without "response" still
	 * builds an info object; for TENCENT_IP an empty response gives an empty host.
	 */
	private ResultInfo toResultInfo(JSONObject result) {
		ResultInfo info = new ResultInfo();
		info.setResultCode(result.optString("retcode"));
		info.setResultMessage(result.optString("errmsg"));
		info.setResultSource(originalUrl);
		info.setResultData(result.optString("response"));
		if (requestType == RequestType.TENCENT_IP) {
			// HTTP DNS的应答以';'分隔多个地址，取第一个
			info.setResultHost(info.getResultData().split(";")[0]);
		}
		return info;
	}

	@Override
	public void onSuccess(JSONObject result) {
		callback.onSuccess(toResultInfo(result));
	}

	@Override
	public void onFailure(JSONObject result) {
		callback.onFailure(toResultInfo(result));
	}
}
