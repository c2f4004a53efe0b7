/*
 * Models an exchange from a bitcoin payment to a virtual card, stored by ActiveAndroid in the
 * b2vc_transaction table and exposed through the BitcoinTransaction interface. fromJSON is the
 * only parser in the class. It takes status, bitcoin amount, bitcoin address, expiry and the
 * required confirmation count from pay_in_info, the currency from the top-level object, and the
 * fiat amount, email and optional find_token from pay_out_info. The received amount and
 * confirmation count start at zero and change only through their setters.
 */
package com.norlelor.services.transaction;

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

@Table(name = "b2vc_transaction")
public class VCTransaction extends ChipChapTransaction implements BitcoinTransaction {
    @Column(name = "email")
    private String email;
    /**
     * Raw long taken from the pay_in_info amount; getBtcCoinValue wraps it as a BitCoin.
     */
    @Column(name = "btc_amount")
    private long btcAmount;
    @Column(name = "btc_address")
    private String btcAddress;
    /**
     * fromJSON never sets received or confirmations, so both stay 0 until their setters run.
     */
    @Column(name = "received")
    private long received;
    @Column(name = "confirmations")
    private int confirmations;
    @Column(name = "min_confirmations")
    private int minConfirmations;

    public VCTransaction() {
        super();
        // Every instance starts with exchange method B2VC, and this class never changes it.
        setExchangeMethod(Method.B2VC);
    }

    @Override
    public String getTitle() {
        // Uses the Settings currency at call time, not the record's own currency field.
        return Settings
                .getCurrency()
                .getCode() + " -> Virtual Card";
    }

    @Override
    public String getBeneficiary() {
        // Returns an empty string instead of null, so callers that display the beneficiary never
        // receive null.
        if (email == null)
            return "";

        return email;
    }

    @Override
    public long getReceived() {
        return received;
    }

    @Override
    public void setReceived(long received) {
        this.received = received;
    }

    @Override
    public long getBtcAmount() {
        return btcAmount;
    }

    @Override
    public void setBtcAmount(long btcAmount) {
        this.btcAmount = btcAmount;
    }

    @Override
    public String getBtcAddress() {
        return btcAddress;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int getConfirmations() {
        return confirmations;
    }

    @Override
    public void setConfirmations(int confirmations) {
        this.confirmations = confirmations;
    }

    @Override
    public int getMinConfirmations() {
        return minConfirmations;
    }

    @Override
    public void setMinConfirmations(int minConfirmations) {
        this.minConfirmations = minConfirmations;
    }

    @Override
    public BitCoin getReceivedCoinValue() {
        // Goes through the getter rather than the field, so a subclass override of getReceived
        // would be used.
        return BitCoin.valueOf(getReceived());
    }

    @Override
    public BitCoin getBtcCoinValue() {
        return BitCoin.valueOf(getBtcAmount());
    }

    public static List<VCTransaction> findAll() {
        return find(VCTransaction.class);
    }

    public static List<VCTransaction> findTransactionsByStatus(TransactionStatus status){
        return findByStatus(VCTransaction.class, status);
    }

    public static List<VCTransaction> findTransactionsByStatus(String status){
        return findByStatus(VCTransaction.class, status);
    }

    public static void deleteAll() {
        delete(VCTransaction.class);
    }

    public static VCTransaction fromJSON(JSONObject transactionObject)
            throws JSONException {
        VCTransaction tx = new VCTransaction();

        JSONObject payInObject, payOutObject;
        payInObject = transactionObject.getJSONObject("pay_in_info");
        payOutObject = transactionObject.getJSONObject("pay_out_info");

        tx.setServerId(transactionObject.getString("id"));
        // Unlike the other types, status is read from pay_in_info rather than from the top-level
        // object.
        tx.setStatus(TransactionStatus.getStatus(payInObject.getString("status")));
        // The date is the local parse time in epoch milliseconds, as a string.
        tx.setDate(String.valueOf(System.currentTimeMillis()));
        tx.setBtcAmount(payInObject.getLong("amount"));
        tx.setBtcAddress(payInObject.getString("address"));
        tx.setTimeout(payInObject.getInt("expires_in"));
        tx.setMinConfirmations(payInObject.getInt("min_confirmations"));

        // Currency comes from the top-level object, and the fiat amount from pay_out_info is
        // scaled by 100.0, so 2000 becomes 20.0.
        tx.setCurrency(Currency.getCurrency(transactionObject.getString("currency")));
        tx.setAmount(payOutObject.getInt("amount") / 100.0);
        tx.setEmail(payOutObject.getString("email"));

        // find_token is optional; without it no ticket id is set.
        if (payOutObject.has("find_token"))
            tx.setTicketId(payOutObject.getString("find_token"));

        return tx;
    }
}
