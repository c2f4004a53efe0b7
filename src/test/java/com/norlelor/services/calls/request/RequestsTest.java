/*
 * Runs request classes against the PaymentsApiStandIn that StandInSupport starts and points
 * Settings at before each test. Password recovery is checked through the callbacks of
 * RecoveryPasswordTask, and the other requests are checked through send and through what the
 * server stored afterwards.
 */
package com.norlelor.services.calls.request;

import static org.junit.Assert.assertEquals;

import com.norlelor.services.StandInSupport;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.request.user.RecoveryPasswordTask;
import com.norlelor.services.cash.InvalidCurrencyException;
import com.norlelor.services.cash.Method;
import com.norlelor.services.transaction.HalcashTransaction;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RequestsTest extends StandInSupport {

    private final List<String> calls = new ArrayList<>();

    /**
     * The size is taken first, so each call waits for its own callback, and calls records results
     * in the order the users were tried.
     */
    private void recover(String userData) {
        int before = calls.size();
        new RecoveryPasswordTask(userData) {
            @Override protected void onException(Exception ex) { calls.add("exception"); }
            @Override protected void onErrorResponse(JSONObject jsonObject) { calls.add("error " + jsonObject.optString("message")); }
            @Override protected void onOk() { calls.add("ok"); }
            @Override protected void userNotFound() { calls.add("not found"); }
        }.execute();
        await(() -> calls.size() > before);
    }

    @Test
    public void passwordRecoveryAnswersPerUser() throws Exception {
        api.put("password_recovery/v1/ann@example.com", new JSONObject().put("status", "ok"));
        api.put("password_recovery/v1/bob", new JSONObject().put("status", "error").put("message", "locked"));

        recover("ann@example.com");
        // Nothing is stored for "nobody", so the task reports userNotFound.
        recover("nobody");
        recover("bob");

        assertEquals("[ok, not found, error locked]", calls.toString());
    }

    @Test
    public void passwordRecoveryWithWrongClientEndsInErrorResponse() {
        // With a wrong secret, the task reports an error response with no message, and optString
        // gives "" for it.
        Settings.setClientSecret("wrong");
        recover("ann@example.com");
        assertEquals("[error ]", calls.toString());
    }

    @Test
    public void ticketIsSentToTheEmail() throws Exception {
        HalcashTransaction transaction = new HalcashTransaction();
        transaction.setTicketId("T1");

        assertEquals("ok", send(new SendTicketRequest(transaction, "ann@example.com")).getString("status"));
        // The server keeps the email under the transaction's ticket id.
        assertEquals("ann@example.com", api.get("ticket/T1").getString("email"));
    }

    @Test
    public void mapsAndServiceStatusAreFetched() throws Exception {
        api.put("maps/v1/bankcard", new JSONObject().put("points", 3));
        // The status path uses the lowercased currency, so "EUR" reads v2/status/eur.
        api.put("v2/status/eur", new JSONObject().put("sepa", "instant"));

        assertEquals(3, send(new MapsApiRquest(Method.C2B)).getInt("points"));
        assertEquals("instant", send(new ServiceStatusRequest("EUR")).getString("sepa"));
    }

    @Test(expected = InvalidCurrencyException.class)
    public void unknownCurrencyIsRefused() {
        // An unknown code is refused in the constructor, before any request is made.
        new ServiceStatusRequest("XYZ");
    }
}
