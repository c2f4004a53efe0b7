/*
 * Checks the lookup, naming and flags of the Method, Service, ServiceStatus, TransactionStatus and
 * WalletMethod enums. Method tags depend on the currency held statically in Settings, so that part
 * sets the currency before each tag check and leaves it at BTC.
 */
package com.norlelor.services.cash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.status.ServiceStatus;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.util.WalletMethod;

import org.junit.Test;

import java.util.Arrays;

public class EnumsTest {

    @Test
    public void methodTagsFollowTheCurrencyAndNamesRoundTrip() {
        Settings.setCurrency(Currency.EUR);
        // Tags are built from the Settings currency in lower case: under EUR, B2T gives "eur-sepa"
        // and T2B the reverse "sepa-eur", while B2BO's "b2b" carries no currency.
        assertEquals("eur-sepa", Method.B2T.getTag());
        assertEquals("sepa-eur", Method.T2B.getTag());
        assertEquals("b2b", Method.B2BO.getTag());
        Settings.setCurrency(Currency.PLN);
        assertEquals("pln-halcash_pl", Method.B2HP.getTag());
        // Settings is static, so this value stays in force for anything that runs later in the
        // same process.
        Settings.setCurrency(Currency.BTC);

        for (Method method : Method.values()) {
            // toMethod accepts the upper-cased name of each constant.
            assertEquals(method, Method.toMethod(method.toString().toUpperCase()));
            // Every method is exactly one of cash-in or cash-out.
            assertTrue(method.isCashIn() != method.isCashOut());
        }
        // An unknown method name gives null.
        assertNull(Method.toMethod("x2y"));
        assertEquals("Halcash", Method.B2HP.getName());
        assertTrue(Method.C2B.isCashIn());
        assertTrue(Method.B2VC.isCashOut());
        assertTrue(Method.B2BI.isBtcMethod());
        assertFalse(Method.T2B.isBtcMethod());
    }

    @Test
    public void servicesByNameAndDirection() {
        for (Service service : Service.values()) {
            assertEquals(service, Service.getService(service.toString()));
            // Each service's direction flags must agree with its membership in the two public
            // arrays.
            assertEquals(Arrays.asList(Service.CASH_IN_SERVICES).contains(service), service.isCashInService());
            assertEquals(Arrays.asList(Service.CASH_OUT_SERVICES).contains(service), service.isCashOutService());
        }
        assertEquals(Service.WALLET_CASH_IN, Service.getService("Wallet"));
        // Unlike Method, an unmatched service name is expected to fall back to EASYPAY rather than
        // null.
        assertEquals(Service.EASYPAY, Service.getService("anything"));
    }

    @Test
    public void serviceStatusFromText() {
        assertEquals(ServiceStatus.INSTANT, ServiceStatus.getStatus("INSTANT"));
        // Matching ignores case, "closed" is an alias of UNAVAILABLE, and both empty text and null
        // give NO_STATUS.
        assertEquals(ServiceStatus.DELAY, ServiceStatus.getStatus("delay"));
        assertEquals(ServiceStatus.UNAVAILABLE, ServiceStatus.getStatus("closed"));
        assertEquals(ServiceStatus.NO_STATUS, ServiceStatus.getStatus(""));
        assertEquals(ServiceStatus.NO_STATUS, ServiceStatus.getStatus(null));
    }

    @Test
    public void transactionStatusAliasesListsAndExclusions() {
        for (TransactionStatus status : TransactionStatus.values()) {
            assertEquals(status, TransactionStatus.getStatus(status.toString()));
        }
        // Server aliases map onto the enum: "send_locked" to SENT, "Withdrawn" to CONSUMED and
        // "failed" to ERROR; any other text gives UNKNOWN.
        assertEquals(TransactionStatus.SENT, TransactionStatus.getStatus("send_locked"));
        assertEquals(TransactionStatus.CONSUMED, TransactionStatus.getStatus("Withdrawn"));
        assertEquals(TransactionStatus.ERROR, TransactionStatus.getStatus("failed"));
        assertEquals(TransactionStatus.UNKNOWN, TransactionStatus.getStatus("whatever"));

        // toArray and asList keep the argument order and accept aliases.
        assertArrayEquals(new TransactionStatus[]{TransactionStatus.OK, TransactionStatus.SENT},
                TransactionStatus.toArray("ok", "send_locked"));
        assertEquals(Arrays.asList(TransactionStatus.OK, TransactionStatus.ERROR), TransactionStatus.asList("OK", "failed"));
        // values(...) returns every constant except those passed: two excluded leave the length
        // minus 2 with CREATED first, and an empty exclusion array returns all.
        TransactionStatus[] rest = TransactionStatus.values(TransactionStatus.OK, TransactionStatus.UNKNOWN);
        assertEquals(TransactionStatus.values().length - 2, rest.length);
        assertEquals(TransactionStatus.CREATED, rest[0]);
        assertEquals(TransactionStatus.values().length, TransactionStatus.values(new TransactionStatus[0]).length);
    }

    @Test
    public void walletMethodLabelsFollowDeclarationOrder() {
        // Labels follow the WalletMethod declaration order.
        assertArrayEquals(new String[]{"Wallet", "Bank card", "Paynet", "EasyPay"}, WalletMethod.getInToStringArray());
        assertArrayEquals(new String[]{"Wallet", "HalCash", "Bank transfer"}, WalletMethod.getOutToStringArray());
        assertArrayEquals(new String[]{"Cash In", "Cash Out"}, WalletMethod.getTypesToStringArray());
    }
}
