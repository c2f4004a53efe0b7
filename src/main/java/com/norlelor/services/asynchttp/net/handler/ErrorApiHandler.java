/*
 * Classifies parsed responses by their body rather than their HTTP status, sending them to
 * onErrorResponse or onOkResponse.
 */
package com.norlelor.services.asynchttp.net.handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ErrorApiHandler extends BaseApiHandler{
    public abstract void onErrorResponse(JSONObject errorObject);

    @Override
    public void onResponse(int statusCode, JSONObject jsonObject) {

        try {
            // An error is either "status" equal to the string "error" or any "error" key; for
            // example, {"status":"ok"} sent with status 500 still goes to onOkResponse.
            if(jsonObject.has("status") && jsonObject.get("status").equals("error"))
                this.onErrorResponse(jsonObject);

            else if(jsonObject.has("error"))
                this.onErrorResponse(jsonObject);

            else
                this.onOkResponse(jsonObject);

        } catch (JSONException e) {
            this.onError(e);
        }
    }
}
