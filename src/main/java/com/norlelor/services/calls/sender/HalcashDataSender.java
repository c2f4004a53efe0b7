/*
 * Builds a sender request for a Halcash payout to a phone number. The country chooses the endpoint
 * and is also sent as a parameter, and the base request receives the client name from Settings.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;

import java.util.Map;

public class HalcashDataSender extends BaseSenderApiRequest {

    private String country;
    private String phoneNumber;
    private String prefixNumber;
    private long amount;

    public HalcashDataSender(String country, String prefixNumber, String phoneNumber, long amountInCents) {
        super(Settings.getClientName());
        // The country is lowercased before checkCountry runs, so "ES" and "Pl" are accepted as
        // "es" and "pl".
        this.country = country.toLowerCase();
        this.phoneNumber = phoneNumber;
        this.prefixNumber = prefixNumber;
        amount = amountInCents;
        checkCountry();
    }

    private void checkCountry(){
       // Only "pl" and "es" pass; any other value makes the constructor throw
       // IllegalArgumentException.
       if (country == null || (!country.equals("pl") && !country.equals("es")))
          throw new IllegalArgumentException("Country '" + country + "' is not valid");

    }

    @Override
    public String getURL() {
        // The validated country picks the endpoint, so "es" gives a path ending in "/halcash_es".
        return super.getURL() + Settings.getCurrency().toString().toLowerCase() + "/halcash_" + country;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();

        map.put("country", country);
        map.put("phone", phoneNumber);
        map.put("prefix", prefixNumber);
        map.put("amount", String.valueOf(amount));

        return map;
    }

}
