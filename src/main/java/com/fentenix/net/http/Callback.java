/*
 * The pair of handlers that NetworkHelper's callers supply. NetworkHelper itself calls onFailure
 * with an empty ResultInfo when it cannot build a request.
 */
package com.fentenix.net.http;

public abstract class Callback {
    public abstract void onSuccess(ResultInfo resultInfo);

    public abstract void onFailure(ResultInfo resultInfo);
}
