/*
 * Exercises three background updaters against canned API responses held in the inherited api map:
 * ClientCredentialsUpdater's token life cycle, ServiceStatusUpdater's per-method updates and
 * repetition, and ExchangeUpdater's rate storage. Each test starts an updater and uses await to
 * wait for a visible effect in Settings, Method or Exchange. Some tests then call advance to check
 * whether the updater runs again or stays stopped. The calls list collects what each Task callback
 * and RecordingUpdater's onUpdate record, so its size and order show how often and in which
 * sequence they fired.
 */
package com.norlelor.services.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.StandInSupport;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.hello.HelloApiRequest;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.DollarCoin;
import com.norlelor.services.status.ServiceStatus;
import com.norlelor.services.util.Exchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdatersTest extends StandInSupport {

    /**
     * Being an instance field, the list starts empty in every test, because JUnit makes a new test
     * instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void clientTokenIsStoredRefreshedAndStopped() {
        ClientCredentialsUpdater updater = new ClientCredentialsUpdater(param -> calls.add("token"));
        updater.start();
        await(() -> Settings.getClientToken() != null);
        String first = Settings.getClientToken();
        assertEquals(1, calls.size());

        // Advancing by 3500000 must be enough for the updater to fetch again: the test expects a
        // token different from first and a second Task call.
        advance(3500000);
        await(() -> !first.equals(Settings.getClientToken()));
        assertEquals(2, calls.size());

        // After stop, the same advance must bring no further fetch; settle lets any pending work
        // finish before the count is checked.
        updater.stop();
        advance(3500000);
        settle();
        assertEquals(2, calls.size());
    }

    @Test
    public void wrongSecretLeavesNoToken() {
        // A rejected secret must leave the stored token null and must never reach the Task.
        Settings.setClientSecret("wrong");
        new ClientCredentialsUpdater(param -> calls.add("token")).start();
        settle();
        assertNull(Settings.getClientToken());
        assertTrue(calls.isEmpty());
    }

    /**
     * Builds one method entry in the shape the hello response carries; delay is fixed at 5 so that
     * the service delay assertions have a known value.
     */
    private static JSONObject method(String status, Object price, Object values) throws Exception {
        return new JSONObject().put("status", status).put("delay", 5).put("price", price).put("values", values);
    }

    /**
     * Every method gets price 7 and values [10, 20], then S2B is overwritten with per-currency
     * maps, so both shapes of entry are parsed from one response.
     */
    private void putHello(String status) throws Exception {
        JSONObject methods = new JSONObject();
        for (Method m : Method.values()) {
            methods.put(m.getTag(), method(status, 7, new JSONArray().put(10).put(20)));
        }
        // The test expects S2B to end with price 3 and first value 100, so the MXN entries are the
        // ones taken, not USD's 4 and [1].
        methods.put(Method.S2B.getTag(), method(status, new JSONObject().put("MXN", 3).put("USD", 4),
                new JSONObject().put("MXN", new JSONArray().put(100)).put("USD", new JSONArray().put(1))));
        api.put(HelloApiRequest.URL, new JSONObject().put("swift_methods", methods));
    }

    /**
     * Records each method it updates, then "task" when its Task runs.
     */
    private class RecordingUpdater extends ServiceStatusUpdater {
        RecordingUpdater() {
            super(param -> calls.add("task"));
        }

        @Override
        public void onUpdate(Method method, long price, long[] values) {
            calls.add(method.toString());
        }
    }

    @Test
    public void serviceStatusUpdatesEveryMethodThenRepeatsUntilCancelled() throws Exception {
        clientToken();
        putHello("instant");
        ServiceStatusUpdater updater = new RecordingUpdater();
        updater.start();
        await(() -> calls.contains("task"));

        // One entry per method followed by a single "task" in last place: every onUpdate call must
        // happen before the Task runs.
        assertEquals(Method.values().length + 1, calls.size());
        assertEquals("task", calls.get(Method.values().length));
        assertEquals(ServiceStatus.INSTANT, Method.B2HE.getStatus());
        assertEquals(5, Method.B2HE.getServiceDelay());
        assertEquals(7, Method.B2HE.getPrice());
        assertEquals(20, Method.B2HE.getValues()[1]);
        assertEquals(3, Method.S2B.getPrice());
        assertEquals(100, Method.S2B.getValues()[0]);

        // The response changes to "delay" before DEFAULT_DELAY passes; T2B reaching DELAY is how
        // the test sees that a second run happened.
        putHello("delay");
        advance(ServiceStatusUpdater.DEFAULT_DELAY);
        await(() -> Method.T2B.getStatus() == ServiceStatus.DELAY);

        // After cancel, an "unavailable" response and another DEFAULT_DELAY must leave T2B at
        // DELAY, which shows that no further run took place.
        updater.cancel();
        putHello("unavailable");
        advance(ServiceStatusUpdater.DEFAULT_DELAY);
        settle();
        assertEquals(ServiceStatus.DELAY, Method.T2B.getStatus());
    }

    @Test
    public void helloWithoutTokenIsRefused() throws Exception {
        // There is no clientToken() call here, so the request has no token; neither onUpdate nor
        // the Task may be reached.
        putHello("instant");
        new RecordingUpdater().start();
        settle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void oneExecutionRunsOnce() throws Exception {
        clientToken();
        putHello("instant");
        // Counts entries into run; with ONE_EXECUTION it must end at 1 and calls must hold exactly
        // one full set of entries.
        AtomicInteger runs = new AtomicInteger();
        new RecordingUpdater() {
            @Override
            public void run() {
                // Lets a repeating updater stop after three runs, so that the test ends.
                if (runs.incrementAndGet() < 3) super.run();
            }
        }.start(ServiceStatusUpdater.ONE_EXECUTION);
        await(() -> calls.contains("task"));
        settle();

        assertEquals(1, runs.get());
        assertEquals(Method.values().length + 1, calls.size());
    }

    @Test
    public void exchangeUpdaterStoresEachRateInTheOutputCoinsUnits() throws Exception {
        // Three ticker responses are registered, one each for BTC, EUR and FAIR; the assertions
        // below show where each rate lands in Exchange.
        api.put("exchange/v1/ticker/BTC", new JSONObject().put("data", new JSONObject().put("EURxBTC", 20000)));
        api.put("exchange/v1/ticker/EUR", new JSONObject().put("data", new JSONObject().put("BTCxEUR", 0.00005)
                .put("USDxEUR", 1.13).put("PLNxEUR", 4.31).put("MXNxEUR", 1.2345)));
        api.put("exchange/v1/ticker/FAIR", new JSONObject().put("data", new JSONObject().put("EURxFAC", 0.04).put("BTCxFAC", 0.0000021)));
        ExchangeUpdater updater = new ExchangeUpdater();
        updater.start();
        await(() -> {
            try {
                // Exchange getters may throw NullPointerException until the updater has stored the
                // rates, so the wait treats that as not ready yet.
                return Exchange.getValueFor(Currency.EUR, Currency.USD) > 0 && Exchange.getValueFor(Currency.FAC, Currency.EUR) > 0
                        && Exchange.getValueFor(Currency.BTC, Currency.EUR) > 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        updater.cancel();

        // The BTC ticker's 20000 comes back as BTC's value in EUR with two decimals, "20000.00";
        // EUR's ticker gives 0.00005 for EUR in BTC.
        assertEquals("20000.00", Exchange.getCoinValue(Currency.BTC, Currency.EUR).toPlainString());
        assertEquals("0.00005", Exchange.getCoinValue(Currency.EUR, Currency.BTC).toPlainString());
        assertEquals("0.04", Exchange.getCoinValue(Currency.FAC, Currency.EUR).toPlainString());
        // getValueFor gives the rate in the output coin's units: 1.13 gives 113, 4.31 gives 431,
        // 1.2345 gives 123 (123.45 is cut to a whole unit), and 0.0000021 BTC gives 210.
        assertEquals(113, Exchange.getValueFor(Currency.EUR, Currency.USD));
        assertEquals(431, Exchange.getValueFor(Currency.EUR, Currency.PLN));
        assertEquals(123, Exchange.getValueFor(Currency.EUR, Currency.MXN));
        assertEquals(210, Exchange.getValueFor(Currency.FAC, Currency.BTC));
        // A coin valued in itself is one whole unit written in its own units: 100 for EUR and
        // 100000000 for FAC.
        assertEquals(100, Exchange.getValueFor(Currency.EUR, Currency.EUR));
        assertEquals(100000000, Exchange.getValueFor(Currency.FAC, Currency.FAC));
        assertTrue(Exchange.getCoinValue(Currency.EUR, Currency.USD) instanceof DollarCoin);
    }
}
