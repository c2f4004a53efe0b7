/*
 * Handler that decides by HTTP status code alone. Only 200 goes to onOkResponse. Every other code,
 * including 201 or 204, is logged at error level as "status: message", and exceptions only print
 * their stack trace.
 */
package com.norlelor.services.asynchttp.net.handler;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SilentApiHandler extends BaseApiHandler {
    private static final String TAG = "SilentApiHandler";

    private void onErrorResponse(String errorMessage) {
        Log.e(SilentApiHandler.TAG, errorMessage);
    }

    @Override
    public void onResponse(int statusCode, JSONObject jsonObject) {

        try {
            if(statusCode == 200)
                this.onOkResponse(jsonObject);

            else {
                // For example, {"status":"error","message":"bad"} with status 400 logs "error:
                // bad", and {} logs "unknown".
                String completeMessage = "";
                if (jsonObject.has("status"))
                    completeMessage = jsonObject.getString("status") + ": ";

                if (jsonObject.has("message"))
                    completeMessage += jsonObject.getString("message");
                else
                    completeMessage += "unknown";

                this.onErrorResponse(completeMessage);
            }

        } catch (JSONException e) {
            // Raised when "status" or "message" is present but cannot be read as a string, or when
            // onOkResponse throws.
            this.onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }
}
