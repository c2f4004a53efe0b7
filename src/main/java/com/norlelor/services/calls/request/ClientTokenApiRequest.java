/*
 * Builds a POST request to the token endpoint that asks for a client-credentials grant. It adds
 * the client id and secret from Settings to the parameters the base request already supplies.
 */
package com.norlelor.services.calls.request;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BasePostApiRequest;

import java.util.Map;

public class ClientTokenApiRequest extends BasePostApiRequest {

    public ClientTokenApiRequest() {
        super();
    }

    @Override
    public String getURL() {
        return super.getURL() + "oauth/v2/token";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> map = super.getParams();
        map.put("client_id", Settings.getClientId());
        map.put("client_secret", Settings.getClientSecret());
        map.put("grant_type", "client_credentials");
        return map;
    }

}
