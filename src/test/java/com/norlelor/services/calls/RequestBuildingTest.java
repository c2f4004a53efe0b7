/*
 * Builds each family of requests and checks its method, URL, headers and params without sending
 * anything, so nothing ever connects to port 9. Settings is static and shared between tests, so
 * @Before resets each value that a test changes. Currency picks the currency segment of most
 * paths, the client token and version name decide the headers, and isInTest with the preapi flag
 * picks the host.
 */
package com.norlelor.services.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.base.BaseApiRequest;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.calls.checker.C2BTransactionChecker;
import com.norlelor.services.calls.checker.EasyPayTransactionChecker;
import com.norlelor.services.calls.checker.HalcashTransactionChecker;
import com.norlelor.services.calls.checker.P2BTransactionChecker;
import com.norlelor.services.calls.checker.SEPATransactionChecker;
import com.norlelor.services.calls.checker.SafetyPayTransactionChecker;
import com.norlelor.services.calls.checker.T2BTransactionChecker;
import com.norlelor.services.calls.checker.TeleIngresoTransactionChecker;
import com.norlelor.services.calls.checker.VTransactionChecker;
import com.norlelor.services.calls.hello.HelloApiRequest;
import com.norlelor.services.calls.request.ClientTokenApiRequest;
import com.norlelor.services.calls.request.ExchangeApiRequest;
import com.norlelor.services.calls.request.MapsApiRquest;
import com.norlelor.services.calls.request.WalletRequestFactory;
import com.norlelor.services.calls.sender.CoinSEPADataSender;
import com.norlelor.services.calls.sender.HalcashDataSender;
import com.norlelor.services.calls.sender.PaynetDataSender;
import com.norlelor.services.calls.sender.SEPACoinDataSender;
import com.norlelor.services.calls.sender.SafetyPayDataSender;
import com.norlelor.services.calls.sender.TeleIngresoDataSender;
import com.norlelor.services.calls.sender.VCardDataSender;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.norlelor.services.transaction.EasyPayTransaction;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.transaction.PaynetTransaction;
import com.norlelor.services.transaction.SafetyPayTransaction;
import com.norlelor.services.transaction.TeleIngresoTransaction;
import com.norlelor.services.transaction.VCTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestBuildingTest {

    private static final String BASE = "http://127.0.0.1:9/";

    @Before
    public void settings() {
        Settings.setDebugAddress("127.0.0.1:9");
        Settings.setCurrency(Currency.BTC);
        Settings.setClientToken(null);
        Settings.setVersionName(null);
        // These values persist in Settings between tests, so each test starts with BTC, no token,
        // no version name and the preapi flag off.
        Settings.setPreapiEnable(false);
    }

    private static void assertRequest(String method, String path, ApiRequest request) {
        assertEquals(method, request.getMethod());
        assertEquals(BASE + path, request.getURL());
    }

    /**
     * The return type matches the argument's type, so the result can be passed straight to each
     * checker's own transaction type.
     */
    private static <T extends ChipChapTransaction> T withServerId(T transaction) {
        transaction.setServerId("7");
        return transaction;
    }

    @Test
    public void hostIsTheDebugAddressElsePreProductionElseProduction() {
        // With isInTest false, the debug address is ignored: the host is PRO_URL, or PRE_URL once
        // preapi is enabled.
        BaseGetApiRequest deployed = new BaseGetApiRequest() {
            @Override
            protected boolean isInTest() {
                return false;
            }
        };
        assertEquals(BASE, new BaseGetApiRequest().getURL());
        assertEquals(BaseApiRequest.PRO_URL, deployed.getURL());
        Settings.setPreapiEnable(true);
        assertEquals(BaseApiRequest.PRE_URL, deployed.getURL());
    }

    @Test
    public void versionAndBearerHeadersOnlyWhenSet() {
        // With no version name and no token, a request sends no headers at all.
        assertEquals(0, new VCardDataSender("a@b.c", 1).getHeaders().size());
        assertFalse(new HelloApiRequest().getHeaders().containsKey("Authorization"));

        Settings.setVersionName("2.1");
        Settings.setClientToken("tok");
        Map<String, String> headers = new VCardDataSender("a@b.c", 1).getHeaders();
        assertEquals("2.1", headers.get("X-ChipChap-Id"));
        assertEquals("Bearer tok", headers.get("Authorization"));
        assertEquals("Bearer tok", new HelloApiRequest().getHeaders().get("Authorization"));
        // The token request omits Authorization even when a token is set.
        assertFalse(new ClientTokenApiRequest().getHeaders().containsKey("Authorization"));
    }

    @Test
    public void eachRequestFamilyWritesItsPathAndParams() {
        Settings.setClientName("shop");
        Settings.setClientId("id");
        Settings.setClientSecret("secret");
        HalcashTransaction halcash = withServerId(new HalcashTransaction());
        // "ES" gives the path segment halcash_es, so the country is lowercased.
        halcash.setCountry("ES");

        // With BTC set, paths carry "btc", and the server id "7" comes last.
        assertRequest("GET", "swift/v1/btc/halcash_es/7", new HalcashTransactionChecker(halcash));
        assertRequest("GET", "swift/v1/btc/sepa/7", new SEPATransactionChecker(withServerId(new CoinSEPATransaction())));
        assertRequest("GET", "swift/v1/btc/cryptocapital/7", new VTransactionChecker(withServerId(new VCTransaction())));
        // The C2B and T2B checkers take the id as a string instead of a transaction, and their
        // paths do not start with swift.
        assertRequest("GET", "api/v1/bankcard/btc/7", new C2BTransactionChecker("7"));
        assertRequest("GET", "bank_transfer/btc/7", new T2BTransactionChecker("7"));
        assertRequest("GET", "swift/v1/paynet_reference/btc/7", new P2BTransactionChecker(withServerId(new PaynetTransaction())));
        assertRequest("GET", "swift/v1/safetypay/btc/7", new SafetyPayTransactionChecker(withServerId(new SafetyPayTransaction())));
        assertRequest("GET", "swift/v1/teleingreso/btc/7", new TeleIngresoTransactionChecker(withServerId(new TeleIngresoTransaction())));
        assertRequest("GET", "swift/v1/easypay/btc/7", new EasyPayTransactionChecker(withServerId(new EasyPayTransaction())));
        assertRequest("GET", "swift/v2/hello/btc", new HelloApiRequest());
        // The ticker path takes its currency from the argument, not from Settings.
        assertRequest("GET", "exchange/v1/ticker/EUR", new ExchangeApiRequest("EUR"));
        assertRequest("GET", "insight-api/tx/ab", WalletRequestFactory.checkBtcTransaction("ab"));
        assertRequest("GET", "insight-api/block/cd", WalletRequestFactory.checkBlockApiRequest("cd"));

        ApiRequest token = WalletRequestFactory.getClientCredentialsApiRequest();
        assertRequest("POST", "oauth/v2/token", token);
        assertEquals("secret", token.getParams().get("client_secret"));
        assertEquals("client_credentials", token.getParams().get("grant_type"));

        HalcashDataSender sender = new HalcashDataSender("PL", "48", "500", 1050);
        // "PL" is accepted and gives halcash_pl, and the amount 1050 is sent as the text "1050".
        assertRequest("POST", "swift/v1/btc/halcash_pl", sender);
        assertEquals("1050", sender.getParams().get("amount"));
        assertEquals("48", sender.getParams().get("prefix"));
        // The concept starts with the client name followed by " - ".
        assertEquals(true, sender.getParams().get("concept").startsWith("shop - "));

        // Switching to EUR changes the currency segment of every request built after this line.
        Settings.setCurrency(Currency.EUR);
        // The maps path has no currency segment.
        assertRequest("GET", "maps/v1/bankcard", new MapsApiRquest(Method.C2B));
        assertRequest("POST", "swift/v1/eur/sepa", new CoinSEPADataSender("Ann", "BIC", "ES1", "rent", 100));
        assertRequest("POST", "swift/v1/eur/cryptocapital", new VCardDataSender("a@b.c", 1));
        assertRequest("POST", "swift/v1/paynet_reference/eur", new PaynetDataSender("d", "1A", 100));
        // This sender's path is swift/v1/bank_transfer/eur, while the T2B checker above uses
        // bank_transfer without the swift prefix.
        assertRequest("POST", "swift/v1/bank_transfer/eur", new SEPACoinDataSender(100, "es", "1A", "c"));
        assertRequest("POST", "swift/v1/safetypay/eur", new SafetyPayDataSender(100, Currency.MXN, "1A"));
        assertRequest("POST", "swift/v1/teleingreso/eur", new TeleIngresoDataSender(100, "1A"));
        assertEquals("1A", new SEPACoinDataSender(100, "es", "1A", "c").getParams().get("btc_address"));
        assertEquals("MXN", new SafetyPayDataSender(100, Currency.MXN, "1A").getParams().get("currency"));
    }

    /**
     * The constructor itself throws for a country outside the Halcash set, before any request is
     * sent.
     */
    @Test(expected = IllegalArgumentException.class)
    public void halcashRefusesOtherCountries() {
        new HalcashDataSender("fr", "33", "600", 100);
    }
}
