package com.norlelor.services;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.updater.ClientCredentialsUpdater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PaymentsApiStandIn;

/**
 * Starts the payments API stand-in on loopback and points Settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInSupport {

    protected static final String CLIENT_ID = "wallet-client";
    protected static final String CLIENT_SECRET = "wallet-secret";

    protected PaymentsApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = new PaymentsApiStandIn(CLIENT_ID, CLIENT_SECRET).start();
        Settings.setDebugAddress("127.0.0.1:" + api.getPort());
        Settings.setClientId(CLIENT_ID);
        Settings.setClientSecret(CLIENT_SECRET);
        Settings.setClientToken(null);
        Settings.setCurrency(Currency.BTC);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Idles the main looper, where the answers arrive, until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Moves the main looper's clock on, running what falls due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles the main looper for a while, so that answers still on their way can arrive.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Holds the BTC ticker whose rates the stand-in converts orders at: 1 BTC is 20000 EUR.
     */
    protected void putBtcRates() throws JSONException {
        api.put("exchange/v1/ticker/BTC", new JSONObject().put("data",
                new JSONObject().put("EURxBTC", 20000).put("PLNxBTC", 80000).put("MXNxBTC", 400000)));
    }

    /**
     * Sends an order the way a caller does, with ApiRequester and the client token, and gives
     * the API's answer.
     */
    public static JSONObject send(ApiRequest sender) {
        List<JSONObject> answers = new ArrayList<>();
        new ApiRequester(sender, new SilentApiHandler() {
            @Override
            public void onOkResponse(JSONObject response) {
                answers.add(response);
            }
        }).execute();
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Gets a client token the way the library does, through ClientCredentialsUpdater.
     */
    protected String clientToken() {
        ClientCredentialsUpdater updater = new ClientCredentialsUpdater();
        updater.start();
        await(() -> Settings.getClientToken() != null);
        updater.stop();
        return Settings.getClientToken();
    }
}
