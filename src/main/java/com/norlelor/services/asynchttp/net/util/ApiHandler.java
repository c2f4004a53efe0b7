/*
 * Callbacks for a request: start, a status-coded response, an error, and finish.
 */
package com.norlelor.services.asynchttp.net.util;

import org.json.JSONException;

public interface ApiHandler {
	void onStart();
	void onResponse(int statusCode, String response) throws JSONException;
	void onError(Exception e);
	void onFinish();
}
