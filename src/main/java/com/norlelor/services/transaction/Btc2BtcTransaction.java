/*
 * Stores a bitcoin-to-bitcoin transfer in the btc2btc_transaction table. Origin and destiny
 * address lists are each kept in one column joined by '|' and split again on read. The amount is
 * held as exact satoshis, and the base double amount is derived from it on every set. The exchange
 * method is rederived from the title on each read and saved, so the title must be set first. A
 * static query tells whether a transaction hash is already stored.
 */
package com.norlelor.services.transaction;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.status.TransactionStatus;

import java.util.Arrays;
import java.util.List;

@Table(name = "btc2btc_transaction")
public class Btc2BtcTransaction extends ChipChapTransaction {
    /**
     * The threshold is exclusive, as used by isConfirmed.
     */
    private static final int MIN_CONFIRMATIONS = 6;

    @Column(name = "origin")
    private String origin;
    @Column(name = "destiny")
    private String destiny;
    @Column(name = "satoshis")
    private long satoshis;
    @Column(name = "title")
    private String title;
    @Column(name = "tx_hash")
    private String txHash;
    @Column(name = "fee")
    private long fee;
    @Column(name = "confirmations")
    private int confirmations;
    @Column(name = "block_height")
    private long blockHeight;

    public Btc2BtcTransaction() {
        super();
        setCurrency(Currency.BTC);
        setExchangeMethod(Method.B2BI);
    }

    public String[] getOrigins() {
        return splitAddresses(origin);
    }

    /**
     * split takes a regex, so the pipe is escaped: "a|b" yields {"a","b"}. The column must already
     * be set, since a null value cannot be split.
     */
    private String[] splitAddresses(String addresses) {
        return addresses.split("\\|");
    }

    public void setOrigins(String... origin) {
        this.origin = joinAddresses(origin);
    }

    private String joinAddresses(String[] addresses) {
        return TextUtils.join("|", addresses);
    }

    @Override
    public Method getExchangeMethod() {
        // A title containing "cash in" selects B2BI and one containing "cash out" selects B2BO,
        // case-insensitively. Any other title keeps the stored method, which is B2BI from the
        // constructor unless set otherwise.
        if (getTitle().toLowerCase().contains("cash in")) {
            setExchangeMethod(Method.B2BI);
        } else if (getTitle().toLowerCase().contains("cash out")) {
            setExchangeMethod(Method.B2BO);
        }

        // Every call writes the row to the database, even when the method did not change.
        save();

        return super.getExchangeMethod();
    }

    public String[] getDestiny() {
        return splitAddresses(destiny);
    }

    public void setDestiny(String... destiny) {
        this.destiny = joinAddresses(destiny);
    }

    public long getSatoshis() {
        return satoshis;
    }

    public void setSatoshis(long satoshis) {
        this.satoshis = satoshis;
        // There are 1e8 satoshis per unit, so 150000000 satoshis gives an amount of 1.5.
        double amount = satoshis / 1e8;
        setAmount(amount);
    }

    @Override
    public BitCoin amountToCoin() {
        // Builds the coin from the exact satoshi count instead of the derived double amount.
        return BitCoin.valueOf(satoshis);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public int getConfirmations() {
        return confirmations;
    }

    public void setConfirmations(int confirmations) {
        this.confirmations = confirmations;
    }

    public long getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(long blockHeight) {
        this.blockHeight = blockHeight;
    }

    public boolean hasBlock() {
        // A height of zero or less means no block is recorded.
        if (getBlockHeight() > 0) {
            return true;
        }

        return false;
    }

    public boolean isConfirmed() {
        // With the threshold of 6, six confirmations still return false and seven return true.
        if (getConfirmations() > MIN_CONFIRMATIONS) {
            return true;
        }

        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBeneficiary() {
        // Arrays.toString gives "[a, b]", and removing the brackets leaves "a, b".
        return Arrays.toString(getDestiny()).replace("[", "").replace("]", "");
    }

    public static boolean exist(String hash) {
        // True when any row has this tx_hash. executeSingle returns null when none matches.
        if (new Select().from(Btc2BtcTransaction.class).where("tx_hash = ?", hash).executeSingle() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Find all transactions of this kind
     *
     * @return a list of this transactions
     */
    public static List<Btc2BtcTransaction> findAll() {
        return find(Btc2BtcTransaction.class);
    }

    /**
     * Get all transactions of this kind by their status
     *
     * @param status a status
     * @return a list of transactions filtered by status
     */
    public static List<Btc2BtcTransaction> findTransactionsByStatus(TransactionStatus status) {
        return findByStatus(Btc2BtcTransaction.class, status);
    }

    /**
     * Get all transactions of this kind by their status
     *
     * @param status a status
     * @return a List of transactions filtered by status
     */
    public static List<Btc2BtcTransaction> findTransactionsByStatus(String status) {
        return findByStatus(Btc2BtcTransaction.class, status);
    }

    /**
     * Delete all transactions of this kind
     */
    public static void deleteAll() {
        delete(Btc2BtcTransaction.class);
    }
}
