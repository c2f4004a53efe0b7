/*
 * Builds a POST request that sends a transaction's ticket to an email address. The ticket id goes
 * in the URL path and the email goes in the body parameters.
 */
package com.norlelor.services.calls.request;

import com.norlelor.services.calls.base.BasePostApiRequest;
import com.norlelor.services.transaction.ChipChapTransaction;

import java.util.Map;

public class SendTicketRequest extends BasePostApiRequest {
    private String ticket_id;
    private String email;

    public SendTicketRequest(ChipChapTransaction transaction, String email) {
        super();
        // The id is read from the transaction once, at construction, and only the string is kept.
        ticket_id = transaction.getTicketId();
        this.email = email;
    }

    @Override
    public String getURL() {
        return super.getURL() + "ticket/" + ticket_id;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map= super.getParams();
        map.put("email", email);
        return map;
    }
}
