/*
 * Two callbacks that receive the parsed JSON body of a success or a failure.
 */
package com.fentenix.net.http.handler;

import org.json.JSONObject;

public interface ResponseListener {
	void onSuccess(JSONObject result);

	void onFailure(JSONObject result);
}
