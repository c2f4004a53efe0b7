package com.norlelor.services.calls.hello;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;

import java.util.Map;

public class HelloApiRequest extends BaseGetApiRequest {

    /**
     * Evaluated once when the class loads, so a currency changed in Settings afterwards does not
     * change this path.
     */
    public static final String URL = "swift/v2/hello/" + Settings.getCurrency().toString().toLowerCase();
    private String accessToken;

    public HelloApiRequest() {
        super();

    }

    public HelloApiRequest(String accessToken) {
        super();
        this.accessToken = accessToken;

    }

    @Override
    public String getURL() {
        return super.getURL() + URL;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The token given to the constructor, else the client token from Settings.
        String accessToken = this.accessToken != null ? this.accessToken : Settings.getClientToken();
        // The Authorization header is added only for a non-null, non-empty token; otherwise the
        // request goes out without one.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }
}
