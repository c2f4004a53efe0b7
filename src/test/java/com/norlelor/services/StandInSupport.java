package com.norlelor.services;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.updater.ClientCredentialsUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * Idles the main looper for a while, so that answers still on their way can arrive.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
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
