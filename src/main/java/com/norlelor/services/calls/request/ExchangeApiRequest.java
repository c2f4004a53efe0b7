/*
 * Builds a GET request for the exchange ticker of one currency, appending the given code unchanged
 * to the URL path.
 */
package com.norlelor.services.calls.request;

import com.norlelor.services.calls.base.BaseGetApiRequest;

public class ExchangeApiRequest extends BaseGetApiRequest {

    private String currency;

    public ExchangeApiRequest(String currency) {
        super();
        this.currency = currency;
    }

    @Override
    public String getURL() {
        return super.getURL() + "exchange/v1/ticker/" + currency;
    }
}
