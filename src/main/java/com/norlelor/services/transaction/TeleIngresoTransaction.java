/*
 * Models a TeleIngreso payment record stored by ActiveAndroid in the ti2b_transaction table. It
 * extends ChipChapTransaction with the TeleIngreso identifiers, a pay-out address, a concept and a
 * crypto amount. fromJSON builds a fresh record from a server object and update rewrites an
 * existing one. Both read currency, amount, expiry and the teleingreso_id, charge_id and track
 * values from pay_in_info, and address, crypto amount, concept and an optional find_token from
 * pay_out_info. The static finders and deleteAll forward this class to inherited helpers, so
 * callers get results typed to this subclass.
 */
package com.norlelor.services.transaction;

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

@Table(name = "ti2b_transaction")
public class TeleIngresoTransaction extends ChipChapTransaction{
    @Column(name = "tele_id")
    private String teleId;
    @Column(name = "charge_id")
    private String chargeId;
    @Column(name = "track")
    private String track;
    @Column(name = "address")
    private String address;
    @Column(name = "concept")
    private String concept;
    @Column(name = "crypto_amount")
    private long cryptoAmount;

    public TeleIngresoTransaction(){
        super();

        // EUR is only a default: fromJSON replaces it with the currency from pay_in_info right
        // after construction.
        setCurrency(Currency.EUR);
        setExchangeMethod(Method.TI2B);
    }

    @Override
    public String getTitle() {
        // The title is fixed by the method name and does not depend on Settings or on any field of
        // the record.
        return Method.TI2B.getName();
    }

    @Override
    public String getBeneficiary() {
        // The pay-out address serves as the beneficiary; it is null until set.
        return address;
    }

    public String getTeleId() {
        return teleId;
    }

    public void setTeleId(String teleId) {
        this.teleId = teleId;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCryptoAmount() {
        return cryptoAmount;
    }

    public void setCryptoAmount(long cryptoAmount) {
        this.cryptoAmount = cryptoAmount;
    }

    public Coin getCryptoAmountValue() {
        // Converts using the Settings currency at call time, not this record's stored currency.
        return Coin.fromCurrency(Settings.getCurrency(), cryptoAmount);
    }

    public static TeleIngresoTransaction fromJSON(JSONObject transactionObject) throws JSONException {
        JSONObject payInObject, payOutObject;

        payInObject = transactionObject.getJSONObject("pay_in_info");
        payOutObject = transactionObject.getJSONObject("pay_out_info");

        // The new instance starts as EUR with method TI2B, and the next line overwrites the
        // currency.
        TeleIngresoTransaction tx = new TeleIngresoTransaction();

        tx.setCurrency(Currency.getCurrency(payInObject.getString("currency")));

        String id = transactionObject.getString("id");

        tx.setServerId(id);
        tx.setStatus(TransactionStatus.getStatus(transactionObject.getString("status")));
        // The date is the local creation time in epoch milliseconds, as a string, not a server
        // value.
        tx.setDate(String.valueOf(System.currentTimeMillis()));

        // All three identifiers are read before any is stored, so a missing key throws before
        // amount, timeout or identifiers are set; the half-built record is then discarded.
        String teleId = payInObject.getString("teleingreso_id");
        String chargeId = payInObject.getString("charge_id");
        String track = payInObject.getString("track");

        // The double divisor keeps fractions: 599 becomes 5.99, and 500 becomes 5.0.
        tx.setAmount(payInObject.getInt("amount") / 100.0);
        tx.setTimeout(payInObject.getInt("expires_in"));
        tx.setTeleId(teleId);
        tx.setChargeId(chargeId);
        tx.setTrack(track);

        tx.setAddress(payOutObject.getString("address"));
        tx.setCryptoAmount(payOutObject.getLong("amount"));

        tx.setConcept(payOutObject.getString("concept"));

        // find_token is optional; without it no ticket id is set.
        if (payOutObject.has("find_token"))
            tx.setTicketId(payOutObject.getString("find_token"));

        return tx;
    }

    /**
     * Mutates tx in place, returns it, and leaves its status and date unchanged. If a key is
     * missing it throws after currency and id may already have been overwritten.
     */
    public static TeleIngresoTransaction update(TeleIngresoTransaction tx, JSONObject transactionObject) throws JSONException {
        JSONObject payInObject, payOutObject;

        payInObject = transactionObject.getJSONObject("pay_in_info");
        payOutObject = transactionObject.getJSONObject("pay_out_info");

        tx.setCurrency(Currency.getCurrency(payInObject.getString("currency")));

        String id = transactionObject.getString("id");

        tx.setServerId(id);

        // As in fromJSON, these reads come before the setters below, so a missing key leaves
        // amount, timeout and identifiers untouched, though currency and id are already replaced.
        String teleId = payInObject.getString("teleingreso_id");
        String chargeId = payInObject.getString("charge_id");
        String track = payInObject.getString("track");

        tx.setAmount(payInObject.getInt("amount") / 100.0);
        tx.setTimeout(payInObject.getInt("expires_in"));
        tx.setTeleId(teleId);
        tx.setChargeId(chargeId);
        tx.setTrack(track);

        tx.setAddress(payOutObject.getString("address"));
        tx.setCryptoAmount(payOutObject.getLong("amount"));

        tx.setConcept(payOutObject.getString("concept"));

        // An absent find_token keeps the earlier ticket id rather than clearing it.
        if (payOutObject.has("find_token"))
            tx.setTicketId(payOutObject.getString("find_token"));

        return tx;
    }

    public static List<TeleIngresoTransaction> findAll() {
        // Passing the class literal lets the inherited helper return TeleIngresoTransaction
        // results.
        return find(TeleIngresoTransaction.class);
    }

    public static List<TeleIngresoTransaction> findTransactionsByStatus(TransactionStatus status){
        return findByStatus(TeleIngresoTransaction.class, status);
    }

    public static List<TeleIngresoTransaction> findTransactionsByStatus(String status){
        // Overload for a status held as a string; both forward to findByStatus.
        return findByStatus(TeleIngresoTransaction.class, status);
    }

    public static void deleteAll() {
        delete(TeleIngresoTransaction.class);
    }
}
