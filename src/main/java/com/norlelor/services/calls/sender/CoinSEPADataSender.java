/*
 * Builds a sender request for a SEPA payout. The path is the lowercased current currency followed
 * by "/sepa", and the bank details and amount are added to the parameters the base sender request
 * supplies.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;
import com.sun.istack.NotNull;

import java.util.Map;

public class CoinSEPADataSender extends BaseSenderApiRequest {

    private String beneficiary;
    private String bicSwift;
    private String iban;
    private int amount;

    /**
     * concept is handed to the base constructor. amount is an int sent as its decimal string, so
     * 1500 is sent as "1500".
     */
    public CoinSEPADataSender(String beneficiary, String bicSwift, String iban, @NotNull String concept, int amount) {
        super(concept);
        this.beneficiary = beneficiary;
        this.bicSwift = bicSwift;
        this.iban = iban;
        this.amount = amount;
    }

    @Override
    public String getURL() {
        return super.getURL() + Settings.getCurrency().toString().toLowerCase() + "/sepa";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        map.put("beneficiary", beneficiary);
        map.put("bic_swift", bicSwift);
        map.put("iban", iban);
        map.put("amount", String.valueOf(amount));

        return map;
    }
}
