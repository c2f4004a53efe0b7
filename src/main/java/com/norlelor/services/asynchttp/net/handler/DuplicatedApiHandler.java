/*
 * Error handler that sorts error responses by their "message" text. A message containing
 * "duplicated" in any case goes to onDuplicatedError, and any other message goes to onOtherError.
 */
package com.norlelor.services.asynchttp.net.handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DuplicatedApiHandler extends ErrorApiHandler {
    public abstract void onDuplicatedError();
    public abstract void onOtherError(JSONObject errorObject) throws JSONException;

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onErrorResponse(JSONObject jsonError) {

        try {
            // A missing "message" key throws a JSONException. The catch also receives anything
            // thrown by the two callbacks and passes it to onError, which prints the stack trace.
            String message = jsonError.getString("message");
            if (message.toLowerCase().contains("duplicated"))
                this.onDuplicatedError();

            else
                this.onOtherError(jsonError);

        } catch (Exception e) {
            this.onError(e);
        }
    }
}
