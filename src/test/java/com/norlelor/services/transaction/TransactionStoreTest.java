/*
 * Checks the persistence of transactions: saving, reading back by type or across types, filtering
 * by status, ordering by date, replacing by server id, updating and deleting. Every test starts
 * from an empty store, and the helpers fill the fields the queries depend on before saving.
 * Queries are expected to return rows newest first by date.
 */
package com.norlelor.services.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.EurCoin;
import com.norlelor.services.status.TransactionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionStoreTest {

    @Before
    public void empty() {
        // Rows left from another test would change every count below.
        ChipChapTransaction.deleteAll();
    }

    /**
     * Sets server id, status, date and EUR currency, then saves; the EUR currency is what makes
     * getCoinValue return an EurCoin.
     */
    private static <T extends ChipChapTransaction> T saved(T tx, String serverId, TransactionStatus status, long date) {
        tx.setServerId(serverId);
        tx.setStatus(status);
        tx.setDate(date);
        tx.setCurrency(Currency.EUR);
        tx.save();
        return tx;
    }

    private static HalcashTransaction halcash(String serverId, TransactionStatus status, long date) {
        HalcashTransaction tx = new HalcashTransaction();
        tx.setAmount(12.5);
        // The beneficiary is built from prefix and phone and reads back as "34600000000".
        tx.setPrefix("34");
        tx.setPhone("600000000");
        return saved(tx, serverId, status, date);
    }

    private static BankCardTransaction bankCard(String serverId, TransactionStatus status, long date) {
        return saved(new BankCardTransaction(), serverId, status, date);
    }

    @Test
    public void savedTransactionsAreFoundAgain() {
        halcash("h1", TransactionStatus.CREATED, 1000);
        bankCard("c1", TransactionStatus.OK, 2000);

        List<HalcashTransaction> found = HalcashTransaction.findAll();
        assertEquals(1, found.size());
        HalcashTransaction tx = found.get(0);
        assertEquals("h1", tx.getServerId());
        assertEquals(TransactionStatus.CREATED, tx.getStatus());
        assertEquals(12.5, tx.getAmount(), 0);
        assertEquals(Currency.EUR, tx.getCurrency());
        assertTrue(tx.getCoinValue() instanceof EurCoin);
        assertEquals("34600000000", tx.getBeneficiary());

        List<ChipChapTransaction> all = ChipChapTransaction.findAllTransactions();
        assertEquals(2, all.size());
        // Across types, c1 dated 2000 comes before h1 dated 1000.
        assertEquals("c1", all.get(0).getServerId());
        assertEquals("h1", all.get(1).getServerId());
    }

    @Test
    public void findByStatusMatchesAnyGivenStatusWithinAndAcrossTypes() {
        halcash("h1", TransactionStatus.CREATED, 1000);
        halcash("h2", TransactionStatus.SENT, 3000);
        halcash("h3", TransactionStatus.ERROR, 4000);
        bankCard("c1", TransactionStatus.CREATED, 2000);

        assertEquals(1, HalcashTransaction.findTransactionsByStatus(TransactionStatus.CREATED).size());
        // Status text works like the enum: "created" and "sent" match h1 and h2.
        assertEquals(2, HalcashTransaction.findTransactionsByStatus("created", "sent").size());
        assertEquals(0, BankCardTransaction.findTransactionsByStatus(TransactionStatus.SENT).size());

        // CREATED or ERROR matches h1, h3 and c1; h3 has the latest date, 4000, so it comes first.
        List<ChipChapTransaction> created = ChipChapTransaction.findByStatus(TransactionStatus.CREATED, TransactionStatus.ERROR);
        assertEquals(3, created.size());
        assertEquals("h3", created.get(0).getServerId());
        assertEquals(2, ChipChapTransaction.findByStatus("created").size());
    }

    @Test
    public void rowsThatShareADateSortNewestFirst() {
        for (int row = 0; row < 33; row++) {
            // row % 3 spreads the 33 rows over dates 1000, 2000 and 3000, eleven on each, so many
            // rows tie on date.
            bankCard("c" + row, TransactionStatus.OK, 1000 * (row % 3 + 1));
        }

        List<BankCardTransaction> found = BankCardTransaction.findAll();
        assertEquals(33, found.size());
        for (int row = 1; row < found.size(); row++) {
            // Ties may come in any order; only a non-increasing date sequence is required.
            assertTrue(found.get(row - 1).getDateInLong() >= found.get(row).getDateInLong());
        }
        assertEquals(33, ChipChapTransaction.findAllTransactions().size());
    }

    @Test
    public void aFormattedDateIsKeptInMillisecondsLikeTheOthers() {
        // 1699999980000 ms is a whole 28333333 minutes, so the minute-precision default
        // SimpleDateFormat pattern loses nothing and the parsed date equals the original.
        Date moment = new Date(1699999980000L);
        HalcashTransaction tx = new HalcashTransaction();
        tx.setDate(new SimpleDateFormat().format(moment));

        assertEquals(moment.getTime(), tx.getDateInLong());
        // getDateTimestamp is expected to match the default date-time instance's formatting.
        assertEquals(SimpleDateFormat.getDateTimeInstance().format(moment), tx.getDateTimestamp());
    }

    @Test
    public void sameServerIdReplacesTheRow() {
        halcash("h1", TransactionStatus.CREATED, 1000);
        HalcashTransaction again = halcash("h1", TransactionStatus.SENT, 1000);

        List<HalcashTransaction> found = HalcashTransaction.findAll();
        // Saving a second object with server id h1 leaves one row, holding the later status and
        // the id of the object saved last.
        assertEquals(1, found.size());
        assertEquals(TransactionStatus.SENT, found.get(0).getStatus());
        assertEquals(again.getId(), found.get(0).getId());
    }

    @Test
    public void updateKeepsTheRowAndDeleteAllEmptiesEveryType() {
        HalcashTransaction tx = halcash("h1", TransactionStatus.CREATED, 1000);
        tx.setStatus(TransactionStatus.OK);
        // Saving an already-saved object updates its row rather than adding one.
        tx.save();
        assertEquals(TransactionStatus.OK, HalcashTransaction.findAll().get(0).getStatus());
        assertEquals(1, HalcashTransaction.findAll().size());

        bankCard("c1", TransactionStatus.OK, 2000);
        // Deleting through a subtype removes only that type's rows; the bank card row remains.
        HalcashTransaction.deleteAll();
        assertEquals(1, ChipChapTransaction.findAllTransactions().size());
        ChipChapTransaction.deleteAll();
        assertTrue(ChipChapTransaction.findAllTransactions().isEmpty());
    }

    @Test
    public void nullTransactionHasNoCoin() {
        NullTransaction tx = new NullTransaction();
        // A NullTransaction reports OK and has no coin to convert to.
        assertEquals(TransactionStatus.OK, tx.getStatus());
        assertEquals(null, tx.amountToCoin());
    }
}
