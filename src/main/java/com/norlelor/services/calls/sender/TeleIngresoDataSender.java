/*
 * Builds a TeleIngreso sender request, with the current currency in the path and the amount and
 * address as parameters.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;
import com.sun.istack.NotNull;

import java.util.Map;

public class TeleIngresoDataSender extends BaseSenderApiRequest {

    private long amount;
    private String address;

    public TeleIngresoDataSender(long amount,  String address, @NotNull String concept) {
        super(concept);
        this.amount = amount;
        this.address = address;
    }

    /**
     * The two-argument form falls back to the concept "ChipChap", as SafetyPayDataSender does.
     */
    public TeleIngresoDataSender(long amount,  String address) {
        this(amount, address, "ChipChap");
    }

    @Override
    public String getURL() {
        return super.getURL() + "teleingreso/" + Settings.getCurrency().toString().toLowerCase();
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        // amount is a long and is sent as its full decimal string.
        map.put("amount", String.valueOf(amount));
        map.put("address", address);

        return map;
    }
}
