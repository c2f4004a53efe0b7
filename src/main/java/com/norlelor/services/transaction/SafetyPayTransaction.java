/*
 * Models a SafetyPay payment record stored by ActiveAndroid in the safetypay_transaction table,
 * built on the shared fields and queries of ChipChapTransaction. fromJSON builds a new record from
 * a server object with nested pay_in_info and pay_out_info, and update rewrites an existing record
 * from the same shape. Both take currency, amount, url and expiry from pay_in_info, and address,
 * crypto amount, concept and an optional find_token from pay_out_info. The static finders and
 * deleteAll pass this class to inherited helpers so results are typed to this subclass.
 */
package com.norlelor.services.transaction;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.status.TransactionStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "safetypay_transaction")
public class SafetyPayTransaction extends ChipChapTransaction {
    @Column(name = "url")
    private String url;
    /**
     * Raw long taken from the pay_out_info amount; getCryptoAmountValue turns it into a Coin.
     */
    @Column(name = "crypto_amount")
    private long cryptoAmount;
    @Column(name = "address")
    private String address;
    @Column(name = "concept")
    private String concept;

    public SafetyPayTransaction() {
        super();
        // Every instance, including those built by fromJSON, starts with exchange method S2B, and
        // nothing in this class changes it afterwards.
        setExchangeMethod(Method.S2B);
    }

    @Override
    public String getTitle() {
        // The title uses the currency from Settings at call time, not this record's own currency
        // field, so it follows that setting.
        return "SafetyPay -> " + Settings
                .getCurrency()
                .getCode();
    }

    @Override
    public String getBeneficiary() {
        // The pay-out address serves as the beneficiary; it is null until set.
        return address;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCryptoAmount(long cryptoAmount) {
        this.cryptoAmount = cryptoAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConcept(String concept){
        this.concept = concept;
    }

    public String getUrl() {
        return url;
    }

    public long getCryptoAmount() {
        return cryptoAmount;
    }

    public Coin getCryptoAmountValue() {
        // Converts using the Settings currency at call time, not the stored currency.
        return Coin.fromCurrency(Settings.getCurrency(), cryptoAmount);
    }

    public String getAddress() {
        return address;
    }

    public String getConcept() {
        return concept;
    }

    public static SafetyPayTransaction fromJSON(JSONObject transactionObject) throws JSONException {
        JSONObject payInObject, payOutObject;

        // getJSONObject throws JSONException if either nested object is missing, so incomplete
        // input yields no record.
        payInObject = transactionObject.getJSONObject("pay_in_info");
        payOutObject = transactionObject.getJSONObject("pay_out_info");

        SafetyPayTransaction tx = new SafetyPayTransaction();

        tx.setCurrency(Currency.getCurrency(payInObject.getString("currency")));

        String id = transactionObject.getString("id");

        Log.e("ChipChapTransaction", "TX: " + id);

        tx.setServerId(id);
        tx.setStatus(TransactionStatus.getStatus(transactionObject.getString("status")));
        // The date is the local creation time in epoch milliseconds, stored as a string, not a
        // value sent by the server.
        tx.setDate(String.valueOf(System.currentTimeMillis()));

        // Dividing by the double 100.0 keeps the fraction: an amount of 1250 becomes 12.5, where
        // integer division would give 12.
        tx.setAmount(payInObject.getInt("amount") / 100.0);

        tx.setUrl(payInObject.getString("url"));
        tx.setTimeout(payInObject.getInt("expires_in"));
        tx.setAddress(payOutObject.getString("address"));
        tx.setCryptoAmount(payOutObject.getLong("amount"));

        tx.setConcept(payOutObject.getString("concept"));

        // find_token is optional; when it is absent, no ticket id is set here.
        if (payOutObject.has("find_token"))
            tx.setTicketId(payOutObject.getString("find_token"));

        return tx;
    }

    /**
     * Fills the given instance in place and returns that same object; status and date are left
     * unchanged. A missing key throws partway, after currency and id may already be changed.
     */
    public static SafetyPayTransaction update(SafetyPayTransaction tx, JSONObject transactionObject) throws JSONException {
        JSONObject payInObject, payOutObject;

        payInObject = transactionObject.getJSONObject("pay_in_info");
        payOutObject = transactionObject.getJSONObject("pay_out_info");

        tx.setCurrency(Currency.getCurrency(payInObject.getString("currency")));

        String id = transactionObject.getString("id");

        Log.e("ChipChapTransaction", "TX: " + id);

        tx.setServerId(id);

        tx.setAmount(payInObject.getInt("amount") / 100.0);

        tx.setUrl(payInObject.getString("url"));
        tx.setTimeout(payInObject.getInt("expires_in"));
        tx.setAddress(payOutObject.getString("address"));
        tx.setCryptoAmount(payOutObject.getLong("amount"));

        tx.setConcept(payOutObject.getString("concept"));

        // Here an absent find_token leaves the previously stored ticket id in place rather than
        // clearing it.
        if (payOutObject.has("find_token"))
            tx.setTicketId(payOutObject.getString("find_token"));

        return tx;
    }

    public static List<SafetyPayTransaction> findAll() {
        // Passing the class literal lets the inherited helper return SafetyPayTransaction results.
        return find(SafetyPayTransaction.class);
    }

    public static List<SafetyPayTransaction> findTransactionsByStatus(TransactionStatus status){
        return findByStatus(SafetyPayTransaction.class, status);
    }

    /**
     * Overload for callers that hold the status as a string; both versions forward to
     * findByStatus.
     */
    public static List<SafetyPayTransaction> findTransactionsByStatus(String status){
        return findByStatus(SafetyPayTransaction.class, status);
    }

    public static void deleteAll() {
        delete(SafetyPayTransaction.class);
    }
}
