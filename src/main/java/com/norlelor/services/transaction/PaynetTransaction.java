/*
 * Stores an order with a Paynet pay-in and a bitcoin pay-out in the p2b_transaction table, with
 * the currency fixed to MXN. createFromJSON builds a new row and update overwrites an existing one
 * from the same JSON shape. Both read the barcode, Paynet id and amount from pay_in_info, and the
 * bitcoin address and raw long amount from pay_out_info. Description, url and transaction_id are
 * never filled from the JSON and change only through their setters. Static helpers query and
 * delete rows of this type.
 */
package com.norlelor.services.transaction;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.status.TransactionStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "p2b_transaction")
public class PaynetTransaction extends ChipChapTransaction {

    private static final String TAG = "PaynetTransaction";

    public PaynetTransaction() {
        super();
        setExchangeMethod(Method.P2B);
    }

    @Column(name = "description")
    private String description;

    @Column(name = "barcode")
    private String barcode;

    @Column(name = "url")
    private String url;

    @Column(name = "bitcoin_address")
    private String bitcoin_address;

    @Column(name = "btc_amount")
    private long btcAmount;

    /**
     * Unique column with REPLACE on conflict: saving a row whose transaction_id matches an
     * existing row replaces that row instead of failing.
     */
    @Column(name = "transaction_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String transaction_id;

    @Column(name = "paynet_id")
    private String paynetId;

    public static PaynetTransaction createFromJSON (JSONObject tx) throws JSONException {
        JSONObject pay_in_info = tx.getJSONObject("pay_in_info");
        JSONObject pay_out_info = tx.getJSONObject("pay_out_info");

        PaynetTransaction ppTx = new PaynetTransaction();

        ppTx.setCurrency(Currency.MXN);

        String txServerId = tx.getString("id");
        Log.e(TAG, "TX: " + txServerId );

        ppTx.setServerId(txServerId);
        ppTx.setStatus(TransactionStatus.getStatus(tx.getString("status")));
        // The date is the local parse time in milliseconds as a string, not a server value.
        ppTx.setDate(String.valueOf(System.currentTimeMillis()));
        // Dividing by 100.0 keeps the hundredths: 15075 becomes 150.75.
        ppTx.setAmount(pay_in_info.getInt("amount") / 100.0);
        // 60*60*24*14 = 1,209,600, set as a constant; unlike the other order types, no expires_in
        // is read from the server.
        ppTx.setTimeout(60 * 60 * 24 * 14);
        ppTx.setBarcode(pay_in_info.getString("barcode"));
        ppTx.setPaynetId(pay_in_info.getString("paynet_id"));
        ppTx.setBitcoinAddress(pay_out_info.getString("address"));
        ppTx.setBtcAmount(pay_out_info.getLong("amount"));
        if (pay_out_info.has("find_token")) {
            ppTx.setTicketId(pay_out_info.getString("find_token"));
        }

        return ppTx;
    }

    /**
     * Mutates and returns the given object. It resets the currency to MXN but keeps status and
     * date, and a missing required key throws after earlier fields are already overwritten.
     */
    public static PaynetTransaction update(PaynetTransaction ppTx, JSONObject tx) throws JSONException {
        JSONObject pay_in_info = tx.getJSONObject("pay_in_info");
        JSONObject pay_out_info = tx.getJSONObject("pay_out_info");

        ppTx.setCurrency(Currency.MXN);

        String txServerId = tx.getString("id");
        Log.e(TAG, "TX: " + txServerId );

        ppTx.setServerId(txServerId);
        ppTx.setAmount(pay_in_info.getInt("amount") / 100.0);
        ppTx.setTimeout(60 * 60 * 24 * 14);
        ppTx.setBarcode(pay_in_info.getString("barcode"));
        ppTx.setPaynetId(pay_in_info.getString("paynet_id"));
        ppTx.setBitcoinAddress(pay_out_info.getString("address"));
        ppTx.setBtcAmount(pay_out_info.getLong("amount"));
        if (pay_out_info.has("find_token")) {
            ppTx.setTicketId(pay_out_info.getString("find_token"));
        }

        return ppTx;
    }

    public String getPaynetId() {
        return paynetId;
    }

    public void setPaynetId(String paynetId) {
        this.paynetId = paynetId;
    }

    public long getBtcAmount() {
        return btcAmount;
    }

    /**
     * Wraps the raw long from pay_out_info without rescaling.
     */
    public BitCoin getBtcAmountValue() {
        return BitCoin.valueOf(btcAmount);
    }

    public void setBtcAmount(long btcAmount) {
        this.btcAmount = btcAmount;
    }

    public String getTransactionId() {
        return transaction_id;
    }

    public void setTransactionId(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getBitcoinAddress() {
        return bitcoin_address;
    }

    public void setBitcoinAddress(String bitcoin_address){ this.bitcoin_address = bitcoin_address; }

    @Override
    public String getTitle() {
        return "Paynet -> " + Settings.getCurrency().getCode();
    }

    @Override
    public String getBeneficiary() {
        return getBitcoinAddress();
    }

    public static List<PaynetTransaction> findAll() {
        return find(PaynetTransaction.class);
    }

    public static List<PaynetTransaction> findTransactionsByStatus(TransactionStatus status) {
        return findByStatus(PaynetTransaction.class, status);
    }

    public static List<PaynetTransaction> findTransactionsByStatus(String status) {
        return findByStatus(PaynetTransaction.class, status);
    }

    public static void deleteAll() {
        delete(PaynetTransaction.class);
    }

}
