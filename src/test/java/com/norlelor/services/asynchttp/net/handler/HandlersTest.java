/*
 * Calls the handlers' onResponse directly with status codes and raw bodies, without any network,
 * and records which callback each one reaches. DuplicatedApiHandler sorts bodies into ok,
 * duplicated, other error and exception. SilentApiHandler passes on only code-200 answers,
 * whatever their content.
 */
package com.norlelor.services.asynchttp.net.handler;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    private final List<String> calls = new ArrayList<>();

    private final DuplicatedApiHandler duplicated = new DuplicatedApiHandler() {
        @Override public void onDuplicatedError() { calls.add("duplicated"); }
        @Override public void onOtherError(JSONObject errorObject) { calls.add("other " + errorObject.optString("message")); }
        @Override public void onOkResponse(JSONObject response) { calls.add("ok " + response); }
        @Override public void onError(Exception e) { calls.add("exception"); }
    };

    private final SilentApiHandler silent = new SilentApiHandler() {
        @Override public void onOkResponse(JSONObject response) { calls.add("ok " + response); }
    };

    @Test
    public void errorHandlersRouteByBody() throws Exception {
        // A JSON array is wrapped as {"data": [...]} before it reaches onOkResponse.
        duplicated.onResponse(200, "[1,2]");
        // Code 500 with a body that has no error markers still reaches onOkResponse, so routing
        // follows the body and not the code.
        duplicated.onResponse(500, "{\"id\":3}");
        duplicated.onResponse(200, "{\"status\":\"error\",\"message\":\"Order DUPLICATED\"}");
        // A body with an "error" key and no status goes to onOtherError, which gets the whole
        // object.
        duplicated.onResponse(200, "{\"error\":\"x\",\"message\":\"limit\"}");
        // A status of error with no message ends in onError.
        duplicated.onResponse(200, "{\"status\":\"error\"}");

        assertEquals("ok {\"data\":[1,2]}", calls.get(0));
        assertEquals("ok {\"id\":3}", calls.get(1));
        assertEquals("duplicated", calls.get(2));
        assertEquals("other limit", calls.get(3));
        assertEquals("exception", calls.get(4));
    }

    @Test
    public void silentHandlerPassesOnlyCode200() throws Exception {
        // A code of 200 passes even though the body says error.
        silent.onResponse(200, "{\"status\":\"error\"}");
        silent.onResponse(201, "{\"id\":1}");
        silent.onResponse(404, "{\"status\":\"error\",\"message\":\"not found\"}");
        // NoResponseHandler adds nothing to calls, because it is outside the list this test
        // checks.
        new NoResponseHandler().onResponse(200, "{}");

        assertEquals(1, calls.size());
        assertEquals("ok {\"status\":\"error\"}", calls.get(0));
    }
}
