/*
 * A plain holder for five string fields: a result code, a message, the result data, the host, and
 * data passed back to the caller. It is the argument of both Callback methods. Every field stays
 * null until set. NetworkHelper sends a fresh, all-null instance whenever it fails before queuing
 * a request.
 */
package com.fentenix.net.http;

/**
 * 返回数据
 */
public class ResultInfo {
    //返回码
    private String resultCode;

    //错误信息
    private String resultMessage;

    //请求结果数据
    private String resultData;

    //请求host
    private String resultHost;

    //传递回来的数据
    private String resultSource;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getResultHost() {
        return resultHost;
    }

    public void setResultHost(String resultHost) {
        this.resultHost = resultHost;
    }

    public String getResultSource() {
        return resultSource;
    }

    public void setResultSource(String resultSource) {
        this.resultSource = resultSource;
    }


}
