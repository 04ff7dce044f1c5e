/*
 * Builds Volley requests on PostRequest and queues them on the shared RequestManager queue. Each
 * request gets a RequestConfig tied to the caller's Callback and a request type. That config is
 * passed to PostRequest as its response listener. Two methods look up addresses for a target URL's
 * host, and one posts a body. Setup errors caught here call onFailure directly, and nothing is
 * queued.
 */
package com.fentenix.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.fentenix.net.config.Config;
import com.fentenix.net.http.handler.RequestConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class NetworkHelper {
    /**
     * 查询ip地址
     *
     * @param context
     * @param callback
     */
    public static void queryDomainIp(Context context, String serverIp, String url, Callback callback) {
        RequestConfig requestConfig = new RequestConfig(context, callback, RequestConfig.RequestType.CHECK_IP);
        requestConfig.setOriginalUrl(url);
        try {
            // getFile returns the path plus "?query". Replacing the query keeps the fixed path and
            // swaps only the query for "dn=" plus the target URL's host.
            URL originalUrl = new URL("http://data.paysdk.example:8048/domain?dn=data.paysdk.example");

            URL realUrl = new URL(url);
            String domain = realUrl.getHost();

            String originalFile = originalUrl.getFile();
            String originQuery = originalUrl.getQuery();

            String reqFile = originalFile.replace(originQuery, "dn=" + domain);

            // An empty serverIp, or an empty template part, fails immediately and queues no
            // request.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reqFile) || TextUtils.isEmpty(originQuery) || TextUtils.isEmpty(serverIp)) {
                callback.onFailure(new ResultInfo());
                return;
            }

            // The request keeps the target URL's protocol and port but uses serverIp as the host.
            // A port of -1, meaning none was given in the URL, keeps the protocol's default.
            URL urlNew = new URL(realUrl.getProtocol(), serverIp, realUrl.getPort(), reqFile);
            String reqUrl = urlNew.toString();

            PostRequest request = new PostRequest(Request.Method.GET, reqUrl, requestConfig);
            // The request also records the IP, the original URL and the host name. This lets later
            // handling connect the answer to the domain being looked up.
            request.setIp(serverIp);
            request.setOriginalUrl(url);
            request.setHost(domain);
            RequestManager.getInstance(context).addRequest(request);
            return;
        } catch (MalformedURLException e) {
            // A malformed template or target URL reports failure with an empty ResultInfo instead
            // of throwing.
            e.printStackTrace();
            callback.onFailure(new ResultInfo());
            return;
        }
    }

    /**
     * 上传数据
     *
     * @param context
     */
    public static void uploadData(Context context, String url, String body, String host, String ip, Callback callback) {
        // Unlike the lookup methods, this one sets ip and host only on the RequestConfig, not on
        // the request. The given url is used unchanged.
        RequestConfig requestConfig = new RequestConfig(context, callback, RequestConfig.RequestType.UPLOAD_DATA);
        requestConfig.setIp(ip);
        requestConfig.setHost(host);

        PostRequest request = new PostRequest(Request.Method.POST, url, requestConfig);
        request.setBody(body);

        RequestManager.getInstance(context).addRequest(request);
    }


    /**
     * 查询ip地址
     *
     * @param context
     * @param callback
     */
    public static void queryTencentIp(Context context, String serverIp, String url, Callback callback) {
        RequestConfig requestConfig = new RequestConfig(context, callback, RequestConfig.RequestType.TENCENT_IP);
        requestConfig.setOriginalUrl(url);

        try {
            URL realUrl = new URL(url);
            // The query names the target host with a trailing dot and adds a fixed ip parameter.
            // It goes to Config.dnsPodAddress, and serverIp is only recorded on the request.
            String newUrl = Config.dnsPodAddress + "/d?dn=" + realUrl.getHost() + ".&ip=1.1.1.1";
            PostRequest request = new PostRequest(Request.Method.GET, newUrl, requestConfig);
            request.setIp(serverIp);
            request.setOriginalUrl(url);
            RequestManager.getInstance(context).addRequest(request);
            return;
        } catch(MalformedURLException e) {
        }
        // Reached only when the URL is malformed, because the success path returns early. The
        // empty catch falls through to this failure call.
        callback.onFailure(new ResultInfo());
    }

}
