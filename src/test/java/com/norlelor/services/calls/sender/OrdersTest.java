/*
 * Places one order through each sender, parses the reply with the matching transaction type's JSON
 * factory, checks the parsed fields and saves it, so that seven types end up in the shared store.
 * The currency, client name, rates and client token are set before the first send, and the store
 * is emptied first so the final counts start from zero. Every expected crypto amount is 50 times
 * the cent amount given to the sender under the rates put by putBtcRates, for example 12050 gives
 * 602500 and 2599 gives 129950.
 */
package com.norlelor.services.calls.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.StandInSupport;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.transaction.PaynetTransaction;
import com.norlelor.services.transaction.SEPACoinTransaction;
import com.norlelor.services.transaction.SafetyPayTransaction;
import com.norlelor.services.transaction.TeleIngresoTransaction;
import com.norlelor.services.transaction.VCTransaction;

import org.junit.Test;

public class OrdersTest extends StandInSupport {

    @Test
    public void eachSenderCreatesAnOrderThatParsesIntoItsTransaction() throws Exception {
        // All transaction types share one store, so rows left by an earlier test would inflate the
        // counts checked at the end.
        ChipChapTransaction.deleteAll();
        Settings.setCurrency(Currency.EUR);
        Settings.setClientName("shop");
        putBtcRates();
        clientToken();

        HalcashTransaction halcash = HalcashTransaction.createFromJSON(send(new HalcashDataSender("es", "34", "600111222", 12050)));
        assertEquals(TransactionStatus.CREATED, halcash.getStatus());
        // The beneficiary joins prefix and phone: "34" + "600111222".
        assertEquals("34600111222", halcash.getBeneficiary());
        // Senders take amounts in cents: 12050 becomes 120.5.
        assertEquals(120.5, halcash.getAmount(), 0);
        assertEquals(Currency.EUR, halcash.getCurrency());
        assertEquals(602500, halcash.getBtcAmount());
        assertNotNull(halcash.getPin());
        // The concept is expected to start with the client name set above, followed by " - ".
        assertTrue(halcash.getConcept().startsWith("shop - "));
        halcash.save();
        // Reading back by type returns the row just saved, matched by its server id.
        assertEquals(halcash.getServerId(), HalcashTransaction.findAll().get(0).getServerId());

        CoinSEPATransaction sepa = CoinSEPATransaction.fromJSON(send(new CoinSEPADataSender("Ann", "BIC1", "ES12", "rent", 1234)));
        assertEquals("ES12", sepa.getIBANCode());
        assertEquals("Ann", sepa.getBeneficiary());
        assertEquals(12.34, sepa.getAmount(), 0);
        assertEquals(61700, sepa.getBtcAmount());
        sepa.save();

        VCTransaction card = VCTransaction.fromJSON(send(new VCardDataSender("ann@example.com", 15075)));
        assertEquals("ann@example.com", card.getEmail());
        assertEquals(150.75, card.getAmount(), 0);
        card.save();

        PaynetTransaction paynet = PaynetTransaction.createFromJSON(send(new PaynetDataSender("desc", "1Ann", 150075)));
        assertEquals("1Ann", paynet.getBeneficiary());
        assertEquals(7503750, paynet.getBtcAmount());
        assertEquals(1500.75, paynet.getAmount(), 0);
        assertNotNull(paynet.getBarcode());
        paynet.save();

        SafetyPayTransaction safety = SafetyPayTransaction.fromJSON(send(new SafetyPayDataSender(99999, Currency.EUR, "1Ann", "gift")));
        assertEquals("1Ann", safety.getAddress());
        assertEquals(999.99, safety.getAmount(), 0);
        // Here the concept given to the sender, not the client name, leads the concept.
        assertTrue(safety.getConcept().startsWith("gift - "));
        assertNotNull(safety.getUrl());
        safety.save();

        TeleIngresoTransaction tele = TeleIngresoTransaction.fromJSON(send(new TeleIngresoDataSender(2599, "1Ann", "gift")));
        assertEquals(129950, tele.getCryptoAmount());
        assertEquals(25.99, tele.getAmount(), 0);
        assertNotNull(tele.getTrack());
        tele.save();

        SEPACoinTransaction transfer = SEPACoinTransaction.fromJSON(send(new SEPACoinDataSender(5000, "es", "1Ann", "gift")));
        assertEquals(50.0, transfer.getAmount(), 0);
        assertEquals(250000, transfer.getBtcAmount());
        assertNotNull(transfer.getTicketId());
        transfer.save();

        // Seven orders were saved, one per type, so the per-type count is 1 and the count across
        // types is 7.
        assertEquals(1, SEPACoinTransaction.findAll().size());
        assertEquals(7, ChipChapTransaction.findAllTransactions().size());
    }
}
