/*
 * Concrete handler that logs a successful body at info level and otherwise behaves like
 * SilentApiHandler.
 */
package com.norlelor.services.asynchttp.net.handler;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NoResponseHandler extends SilentApiHandler {

    @Override
    public void onOkResponse(JSONObject okObject) throws JSONException {
        Log.i("NoResponseHandler", okObject.toString());
    }
}
