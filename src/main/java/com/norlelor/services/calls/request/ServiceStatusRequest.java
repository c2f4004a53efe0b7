/*
 * Builds a GET request for the service status of one currency, placing the lowercased currency
 * code at the end of the URL path.
 */
package com.norlelor.services.calls.request;

import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.InvalidCurrencyException;

public class ServiceStatusRequest extends BaseGetApiRequest {

    private String currency;

    public ServiceStatusRequest(String currency) {
        super();
        // A string code is accepted only if Currency.getCurrency resolves it; otherwise
        // construction fails with InvalidCurrencyException.
        Currency cur = Currency.getCurrency(currency);
        if (cur == null)
            throw new InvalidCurrencyException(currency);
        // The caller's string is stored lowercased, not the resolved currency's code.
        this.currency = currency.toLowerCase();
    }

    public ServiceStatusRequest(Currency currency) {
        super();
        this.currency = currency.getCode().toLowerCase();
    }

    @Override
    public String getURL() {
        return super.getURL() + "v2/status/" + currency;
    }
}
