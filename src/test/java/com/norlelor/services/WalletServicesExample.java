/*
 * Walks through the library once against a local PaymentsApiStandIn. It points Settings at the
 * server, waits for a client token, and places a Halcash order through ApiRequester. It then
 * tracks the saved order with TransactionUpdaterExecutor while changing the order's stored
 * statuses at the server. The token must be in Settings before the order is sent. The order's
 * pay-in and pay-out statuses are changed between polls, and the main looper clock is moved on to
 * trigger each poll.
 */
package com.norlelor.services;

import static com.norlelor.services.StandInSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.ErrorApiHandler;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.sender.HalcashDataSender;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.updater.ClientCredentialsUpdater;
import com.norlelor.services.updater.TransactionUpdaterExecutor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PaymentsApiStandIn;

/**
 * The library's one short example, run by Robolectric (the Android host here), outside
 * `mvn test`: gets a client token, places a Halcash order and tracks it while the payments API
 * stand-in moves its statuses on.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletServicesExample {

    @Test
    public void run() throws Exception {
        PaymentsApiStandIn api = new PaymentsApiStandIn("example-client", "example-secret").start();
        // Only the EUR rate is held, 1 BTC for 20000 EUR, which matches the EUR currency set
        // below.
        api.put("exchange/v1/ticker/BTC", new JSONObject().put("data", new JSONObject().put("EURxBTC", 20000)));
        Settings.setDebugAddress("127.0.0.1:" + api.getPort());
        Settings.setClientId("example-client");
        Settings.setClientSecret("example-secret");
        Settings.setClientName("example");
        // With EUR, the order goes to swift/v1/eur/halcash_es, the same key that is read back and
        // edited in the loop below.
        Settings.setCurrency(Currency.EUR);

        ClientCredentialsUpdater credentials = new ClientCredentialsUpdater(param -> System.out.println("client token received"));
        credentials.start();
        // The order is sent only after this wait, so that it carries the Bearer token header that
        // request headers get once a token is set.
        await(() -> Settings.getClientToken() != null);

        List<HalcashTransaction> orders = new ArrayList<>();
        // "es" is one of the accepted Halcash countries, while "fr" makes the constructor throw.
        new ApiRequester(new HalcashDataSender("es", "34", "600111222", 5000), new ErrorApiHandler() {
            @Override
            public void onOkResponse(JSONObject response) throws JSONException {
                HalcashTransaction order = HalcashTransaction.createFromJSON(response);
                // The checker builds its path from the country (halcash_es), so the country is set
                // before the order is tracked.
                order.setCountry("es");
                order.save();
                orders.add(order);
            }

            @Override
            public void onErrorResponse(JSONObject error) {
                System.out.println("order refused: " + error);
            }

            @Override
            public void onError(Exception e) {
                System.out.println("order failed: " + e);
            }
        }).execute();
        await(() -> !orders.isEmpty());
        HalcashTransaction order = orders.get(0);
        System.out.println("order " + order.getServerId() + ": " + order.amountToCoin().toFriendlyString()
                + " to " + order.getBeneficiary() + ", pay " + order.getBtcCoinValue().toFriendlyString()
                + " to " + order.getBtcAddress());

        List<String> updates = new ArrayList<>();
        // The callback adds one entry per update delivered, so the size of updates counts the
        // polls that have been answered.
        TransactionUpdaterExecutor tracking = TransactionUpdaterExecutor.create((HalcashTransaction tx) -> {
            updates.add(tx.getStatus().toString());
            System.out.println("update: " + tx.getStatus() + ", received " + tx.getReceivedCoinValue().toFriendlyString()
                    + ", confirmations " + tx.getConfirmations());
        }, order);
        tracking.start();
        // Tracking starts with one update before any status is changed at the server.
        await(() -> updates.size() == 1);

        // Each step gives the pay-in status and then the pay-out status. Confirmations are set to
        // the number of updates seen so far, 1 and then 2.
        String[][] steps = {{"received", "created"}, {"success", "sent"}};
        for (String[] step : steps) {
            JSONObject atApi = api.get("swift/v1/eur/halcash_es/" + order.getServerId());
            atApi.getJSONObject("pay_in_info").put("status", step[0]).put("received", order.getBtcAmount())
                    .put("confirmations", updates.size());
            atApi.getJSONObject("pay_out_info").put("status", step[1]);
            // The count is taken before the clock moves, so the wait below needs an update caused
            // by this step's change.
            int seen = updates.size();
            // Moving the looper clock by one update interval makes the next poll fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TransactionUpdaterExecutor.DEFAULT_UPDATE_INTERVAL));
            await(() -> updates.size() > seen);
        }

        // Tracking and the token updater are stopped before the server, so that no poll reaches a
        // closed port.
        tracking.cancel();
        credentials.stop();
        api.stop();
    }
}
