/*
 * Builds a SafetyPay sender request. The path names the current currency from Settings, while the
 * body carries the code of the separately given currency together with the amount and address.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;
import com.norlelor.services.cash.Currency;
import com.sun.istack.NotNull;

import java.util.Map;

public class SafetyPayDataSender extends BaseSenderApiRequest {

    private long amount;
    private String address;
    private Currency currency;

    public SafetyPayDataSender(long amount, Currency currency, String address, @NotNull String concept) {
        super(concept);
        this.amount = amount;
        this.currency = currency;
        this.address = address;
    }

    /**
     * Without a concept, the fixed string "ChipChap" is passed on as the concept.
     */
    public SafetyPayDataSender(long amount,  Currency currency,  String address) {
        this(amount, currency, address, "ChipChap");
    }

    @Override
    public String getURL() {
        return super.getURL() + "safetypay/" + Settings.getCurrency().toString().toLowerCase();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        map.put("amount", String.valueOf(amount));
        // currency is dereferenced only here, so a null currency passes the constructor and fails
        // when the parameters are built.
        map.put("currency", currency.getCode());
        map.put("address", address);

        return map;
    }
}
