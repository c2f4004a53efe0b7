/*
 * Builds a GET request to the maps endpoint for a payment method, deriving the last path segment
 * from the method's tag.
 */
package com.norlelor.services.calls.request;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.cash.Method;

public class MapsApiRquest extends BaseGetApiRequest {

    private Method method;

    public MapsApiRquest(Method method) {
        super();
        this.method = method;
    }

    @Override
    public String getURL() {
        // Every occurrence of the lowercased current currency and every hyphen are removed from
        // the tag; if the currency prints as EUR, a tag "sepa-eur" gives "maps/v1/sepa".
        return super.getURL() + "maps/v1/" + method.getTag().replace(Settings.getCurrency().toString().toLowerCase(), "").replace("-", "");
    }
}
