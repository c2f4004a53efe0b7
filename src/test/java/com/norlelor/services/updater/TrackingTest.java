/*
 * Drives the transaction updaters against order documents held in api: transactions are created
 * through the senders, saved together with the path of their order document, and the documents are
 * then edited to move each order on before a poll. TransactionUpdaterExecutor polls a list of
 * transactions on a repeating interval until cancelled, while UpdaterLauncher runs one update;
 * each update saves the new state and hands the transaction to the view, which here records it in
 * a list. Pay-in and pay-out statuses are merged by checkStatus, and bitcoin transfers also read a
 * transaction and a block document.
 */
package com.norlelor.services.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.StandInSupport;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.sender.CoinSEPADataSender;
import com.norlelor.services.calls.sender.HalcashDataSender;
import com.norlelor.services.calls.sender.PaynetDataSender;
import com.norlelor.services.calls.sender.SEPACoinDataSender;
import com.norlelor.services.calls.sender.SafetyPayDataSender;
import com.norlelor.services.calls.sender.TeleIngresoDataSender;
import com.norlelor.services.calls.sender.VCardDataSender;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.BankCardTransaction;
import com.norlelor.services.transaction.Btc2BtcTransaction;
import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.norlelor.services.transaction.EasyPayTransaction;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.transaction.PaynetTransaction;
import com.norlelor.services.transaction.SEPACoinTransaction;
import com.norlelor.services.transaction.SafetyPayTransaction;
import com.norlelor.services.transaction.TeleIngresoTransaction;
import com.norlelor.services.transaction.VCTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackingTest extends StandInSupport {

    /**
     * Everything the updaters hand to the view, in order; tests count it to know how many updates
     * were published.
     */
    private final List<ChipChapTransaction> viewed = new ArrayList<>();
    private final ViewUpdater<ChipChapTransaction> view = viewed::add;
    /**
     * Paths of the order documents for transactions saved through saved(); setStatuses edits
     * exactly these. JUnit creates a fresh instance per test, so the list starts empty each time.
     */
    private final List<String> documents = new ArrayList<>();

    @Before
    public void empty() {
        ChipChapTransaction.deleteAll();
    }

    private <T extends ChipChapTransaction> T saved(T transaction, String document) {
        // Saving first gives the row that the updaters later load and write back.
        transaction.save();
        documents.add(document);
        return transaction;
    }

    /**
     * Moves every order on: the statuses of its parts, what was received and its confirmations.
     */
    private void setStatuses(String payIn, String payOut, String status) throws Exception {
        for (String path : documents) {
            // The edits are made on the objects api.get returns, and the later assertions expect
            // the updaters to see them on their next poll.
            JSONObject order = api.get(path).put("status", status).put("received", 123456789);
            // Only orders split into pay-in and pay-out parts get part statuses; such an order
            // must then also carry pay_out_info, or getJSONObject throws. The bank card document
            // has no parts and gets only the top-level status.
            if (order.has("pay_in_info")) {
                order.getJSONObject("pay_in_info").put("status", payIn).put("received", 123456789).put("confirmations", 3);
                order.getJSONObject("pay_out_info").put("status", payOut);
            }
        }
    }

    /**
     * Places a Paynet, a SafetyPay, a TeleIngreso and an EasyPay order, each saved with the path of
     * its document.
     */
    private ChipChapTransaction[] moneyInOrders() throws Exception {
        // Amounts are in cents: 10000, 3000, 4000, and 10050 for the EasyPay order.
        PaynetTransaction paynet = PaynetTransaction.createFromJSON(send(new PaynetDataSender("desc", "1Ann", 10000)));
        saved(paynet, "swift/v1/paynet_reference/eur/" + paynet.getServerId());
        SafetyPayTransaction safety = SafetyPayTransaction.fromJSON(send(new SafetyPayDataSender(3000, Currency.EUR, "1Ann")));
        saved(safety, "swift/v1/safetypay/eur/" + safety.getServerId());
        TeleIngresoTransaction tele = TeleIngresoTransaction.fromJSON(send(new TeleIngresoDataSender(4000, "1Ann")));
        saved(tele, "swift/v1/teleingreso/eur/" + tele.getServerId());
        // Re-parsing the Paynet reply's text gives a separate object, which gets an EasyPay
        // reference and account and is stored under the easypay path before the transaction is
        // built from it.
        JSONObject easyPayOrder = new JSONObject(send(new PaynetDataSender("desc", "1Ann", 10050)).toString());
        easyPayOrder.getJSONObject("pay_in_info").put("reference", "R1").put("account", "A1");
        api.put("swift/v1/easypay/eur/" + easyPayOrder.getString("id"), easyPayOrder);
        EasyPayTransaction easyPay = saved(EasyPayTransaction.fromJSON(easyPayOrder), "swift/v1/easypay/eur/" + easyPayOrder.getString("id"));
        return new ChipChapTransaction[]{paynet, safety, tele, easyPay};
    }

    @Test
    public void executorPollsEveryKindUntilCancelled() throws Exception {
        Settings.setCurrency(Currency.EUR);
        putBtcRates();
        clientToken();
        HalcashTransaction halcash = HalcashTransaction.createFromJSON(send(new HalcashDataSender("es", "34", "600111222", 5000)));
        // The country is part of the halcash document path, "halcash_es", so it is set before
        // saving.
        halcash.setCountry("es");
        saved(halcash, "swift/v1/eur/halcash_es/" + halcash.getServerId());
        CoinSEPATransaction sepa = CoinSEPATransaction.fromJSON(send(new CoinSEPADataSender("Ann", "BIC1", "ES12", "rent", 1234)));
        saved(sepa, "swift/v1/eur/sepa/" + sepa.getServerId());
        VCTransaction card = VCTransaction.fromJSON(send(new VCardDataSender("ann@example.com", 2000)));
        saved(card, "swift/v1/eur/cryptocapital/" + card.getServerId());
        SEPACoinTransaction transfer = SEPACoinTransaction.fromJSON(send(new SEPACoinDataSender(5000, "es", "1Ann", "gift")));
        // This transfer's document is found by its ticket id rather than its server id.
        saved(transfer, "bank_transfer/btc/" + transfer.getTicketId());
        ChipChapTransaction[] moneyIn = moneyInOrders();
        // The bank card document starts as a bare top-level status with no parts.
        api.put("api/v1/bankcard/btc/card1", new JSONObject().put("status", "created"));
        BankCardTransaction bankCard = new BankCardTransaction();
        bankCard.setTicketId("card1");
        bankCard.setStatus(TransactionStatus.CREATED);
        saved(bankCard, "api/v1/bankcard/btc/card1");

        List<ChipChapTransaction> tracked = new ArrayList<>(Arrays.asList(halcash, sepa, card, transfer, bankCard));
        tracked.addAll(Arrays.asList(moneyIn));
        // Nine transactions are tracked, five here and four money-in orders, so each pass is
        // expected to publish nine updates.
        TransactionUpdaterExecutor executor = TransactionUpdaterExecutor.create(view, tracked);
        executor.start();
        await(() -> viewed.size() == 9);
        // The first pass is expected to move the halcash row from CREATED to PENDING.
        assertEquals(TransactionStatus.PENDING, HalcashTransaction.findAll().get(0).getStatus());

        setStatuses("success", "sent", "ok");
        viewed.clear();
        // Advancing the clock by one interval triggers the next pass; the view list was cleared so
        // the wait counts only this pass.
        advance(TransactionUpdaterExecutor.DEFAULT_UPDATE_INTERVAL);
        await(() -> viewed.size() == 9);

        HalcashTransaction stored = HalcashTransaction.findAll().get(0);
        assertEquals(TransactionStatus.SENT, stored.getStatus());
        // received and confirmations are copied from pay_in_info.
        assertEquals(123456789, stored.getReceived());
        assertEquals(3, stored.getConfirmations());
        assertEquals(123456789, CoinSEPATransaction.findAll().get(0).getReceived());
        assertEquals(TransactionStatus.SENT, VCTransaction.findAll().get(0).getStatus());
        assertEquals(TransactionStatus.SENT, PaynetTransaction.findAll().get(0).getStatus());
        assertEquals(TransactionStatus.SENT, EasyPayTransaction.findAll().get(0).getStatus());
        assertEquals(100.5, EasyPayTransaction.findAll().get(0).getAmount(), 0);
        assertEquals(TransactionStatus.SENT, SafetyPayTransaction.findAll().get(0).getStatus());
        assertEquals(TransactionStatus.SENT, TeleIngresoTransaction.findAll().get(0).getStatus());
        // The bank card has no parts, so its top-level "ok" becomes OK.
        assertEquals(TransactionStatus.OK, BankCardTransaction.findAll().get(0).getStatus());
        assertEquals(TransactionStatus.RECEIVED, SEPACoinTransaction.findAll().get(0).getStatus());

        // After cancel, a further interval with every status set to error must publish nothing and
        // leave the saved rows as they were; settle is used since no update is awaited.
        executor.cancel();
        setStatuses("error", "error", "error");
        viewed.clear();
        advance(TransactionUpdaterExecutor.DEFAULT_UPDATE_INTERVAL);
        settle();
        assertTrue(viewed.isEmpty());
        assertEquals(TransactionStatus.SENT, HalcashTransaction.findAll().get(0).getStatus());
    }

    @Test
    public void eachPollPublishesTheMergedStatusOnce() throws Exception {
        Settings.setCurrency(Currency.EUR);
        putBtcRates();
        clientToken();
        SafetyPayTransaction safety = SafetyPayTransaction.fromJSON(send(new SafetyPayDataSender(3099, Currency.EUR, "1Ann")));
        saved(safety, "swift/v1/safetypay/eur/" + safety.getServerId());
        TeleIngresoTransaction tele = TeleIngresoTransaction.fromJSON(send(new TeleIngresoDataSender(4000, "1Ann")));
        saved(tele, "swift/v1/teleingreso/eur/" + tele.getServerId());
        CoinSEPATransaction sepa = CoinSEPATransaction.fromJSON(send(new CoinSEPADataSender("Ann", "BIC1", "ES12", "rent", 1234)));
        saved(sepa, "swift/v1/eur/sepa/" + sepa.getServerId());
        // Each row gives the pay-in and pay-out status for one poll, and merged holds the result
        // expected for it: created+created gives PENDING, received+created RECEIVED, success+sent
        // SENT.
        String[][] polls = {{"created", "created"}, {"received", "created"}, {"success", "sent"}};
        TransactionStatus[] merged = {TransactionStatus.PENDING, TransactionStatus.RECEIVED, TransactionStatus.SENT};

        for (int poll = 0; poll < polls.length; poll++) {
            setStatuses(polls[poll][0], polls[poll][1], "created");
            viewed.clear();
            UpdaterLauncher.launchUpdater(view, SafetyPayTransaction.findAll().get(0));
            UpdaterLauncher.launchUpdater(view, TeleIngresoTransaction.findAll().get(0));
            UpdaterLauncher.launchUpdater(view, CoinSEPATransaction.findAll().get(0));
            // Waiting for at least three and then settling before asserting exactly three catches
            // any second publish from one launch.
            await(() -> viewed.size() >= 3);
            settle();
            assertEquals(3, viewed.size());
            assertEquals(merged[poll], SafetyPayTransaction.findAll().get(0).getStatus());
            assertEquals(merged[poll], TeleIngresoTransaction.findAll().get(0).getStatus());
        }
        // The 3099 cents given at creation survive the three polls as 30.99.
        assertEquals(30.99, SafetyPayTransaction.findAll().get(0).getAmount(), 0);
    }

    @Test
    public void pollsWithoutAViewStillSaveTheMergedStatus() throws Exception {
        Settings.setCurrency(Currency.EUR);
        putBtcRates();
        clientToken();
        ChipChapTransaction[] moneyIn = moneyInOrders();
        setStatuses("success", "sent", "created");

        for (ChipChapTransaction transaction : moneyIn) {
            // A null view is accepted; the update still saves the merged status, which the wait
            // below reads from the store.
            UpdaterLauncher.launchUpdater(null, transaction);
        }

        await(() -> PaynetTransaction.findAll().get(0).getStatus() == TransactionStatus.SENT
                && SafetyPayTransaction.findAll().get(0).getStatus() == TransactionStatus.SENT
                && TeleIngresoTransaction.findAll().get(0).getStatus() == TransactionStatus.SENT
                && EasyPayTransaction.findAll().get(0).getStatus() == TransactionStatus.SENT);
    }

    @Test
    public void checkStatusMergesPayInWithPayOut() {
        // checkStatus is tested on its own; a null view and transaction and an empty update
        // suffice since only the merge is called.
        TransactionUpdater<HalcashTransaction> updater = new TransactionUpdater<HalcashTransaction>(null, null) {
            @Override
            protected void update() {
            }
        };
        // Each row is pay-in, pay-out, expected result: OK with ERROR gives ERROR, CREATED or
        // PENDING with SENT gives PENDING, EXPIRED with SENT gives EXPIRED, and after a SUCCESS
        // pay-in FALSE gives RECEIVED, CREATED gives SENT, while CONSUMED and REVIEW pass through.
        TransactionStatus[][] cases = {
                {TransactionStatus.OK, TransactionStatus.ERROR, TransactionStatus.ERROR},
                {TransactionStatus.CREATED, TransactionStatus.SENT, TransactionStatus.PENDING},
                {TransactionStatus.EXPIRED, TransactionStatus.SENT, TransactionStatus.EXPIRED},
                {TransactionStatus.SUCCESS, TransactionStatus.FALSE, TransactionStatus.RECEIVED},
                {TransactionStatus.SUCCESS, TransactionStatus.CREATED, TransactionStatus.SENT},
                {TransactionStatus.SUCCESS, TransactionStatus.CONSUMED, TransactionStatus.CONSUMED},
                {TransactionStatus.SUCCESS, TransactionStatus.REVIEW, TransactionStatus.REVIEW},
                {TransactionStatus.PENDING, TransactionStatus.SENT, TransactionStatus.PENDING},
        };
        for (TransactionStatus[] c : cases) {
            // The message names the failing pair, such as "OK+ERROR".
            assertEquals(c[0] + "+" + c[1], c[2], updater.checkStatus(c[0], c[1]));
        }
    }

    @Test
    public void orderWithoutAPartLeavesTheRowUnsaved() throws Exception {
        HalcashTransaction halcash = new HalcashTransaction();
        halcash.setServerId("h1");
        halcash.setCountry("es");
        halcash.setStatus(TransactionStatus.CREATED);
        halcash.save();
        // The document has pay_in_info but no pay_out_info.
        api.put("swift/v1/btc/halcash_es/h1", new JSONObject().put("status", "success")
                .put("pay_in_info", new JSONObject().put("status", "success")));

        UpdaterLauncher.launchUpdater(view, halcash);
        // No update is expected, so nothing is awaited; settle lets the update finish before
        // checking that nothing was published or saved.
        settle();

        assertTrue(viewed.isEmpty());
        assertEquals(TransactionStatus.CREATED, HalcashTransaction.findAll().get(0).getStatus());
    }

    private Btc2BtcTransaction transfer(JSONObject tx) throws Exception {
        // The updater is expected to read the transaction document by hash and, when it names a
        // block, the block document for its height.
        api.put("insight-api/tx/ab12", tx);
        api.put("insight-api/block/blk1", new JSONObject().put("height", 500));
        Btc2BtcTransaction transfer = new Btc2BtcTransaction();
        transfer.setTxHash("ab12");
        transfer.setTitle("Cash in");
        transfer.setStatus(TransactionStatus.CREATED);
        transfer.save();
        UpdaterLauncher.launchUpdater(view, transfer);
        // Wait for the first publish, then settle so a possible second one arrives before the row
        // is read.
        await(() -> !viewed.isEmpty());
        settle();
        return Btc2BtcTransaction.findAll().get(0);
    }

    @Test
    public void bitcoinTransferGetsConfirmationsFeeAndBlockHeight() throws Exception {
        Btc2BtcTransaction stored = transfer(new JSONObject().put("confirmations", 3).put("blockhash", "blk1").put("fees", 0.0001));

        assertEquals(3, stored.getConfirmations());
        // fees are in BTC: 0.0001 × 100000000 = 10000 smallest units.
        assertEquals(10000, stored.getFee());
        assertEquals(500, stored.getBlockHeight());
        // Two publishes, one more than for a transfer without a block hash.
        assertEquals(2, viewed.size());
    }

    @Test
    public void bitcoinTransferWithoutBlockHashAsksNoHeight() throws Exception {
        Btc2BtcTransaction stored = transfer(new JSONObject().put("fees", 0.0002));

        // Without a block hash no height is read: confirmations and height stay 0, the fee 0.0002
        // becomes 20000, and only one publish happens.
        assertEquals(0, stored.getConfirmations());
        assertEquals(20000, stored.getFee());
        assertEquals(0, stored.getBlockHeight());
        assertEquals(1, viewed.size());
    }
}
