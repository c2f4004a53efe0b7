/*
 * Base ApiHandler that turns raw response text into a JSONObject for subclasses. A top-level array
 * is wrapped under "data". onStart and onFinish do nothing unless a subclass overrides them.
 */
package com.norlelor.services.asynchttp.net.handler;

import com.norlelor.services.asynchttp.net.util.ApiHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiHandler implements ApiHandler {

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(int responseCode, String responseText) throws JSONException {

        // The text is parsed as an array first. "[1,2]" becomes {"data":[1,2]}, while "{...}"
        // fails that parse and is read as an object. Text that is neither throws a JSONException
        // to the caller, which ApiRequester sends to onError.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray(responseText);
            jsonObject.put("data", jsonArray);
            this.onResponse(responseCode, jsonObject);

        } catch (JSONException e) {
            this.onResponse(responseCode, new JSONObject(responseText));
        }
    }

    public abstract void onResponse(int responseCode, JSONObject responseText);
    public abstract void onOkResponse(JSONObject response) throws JSONException;

    @Override
    public void onFinish() {
    }
}
