/*
 * Persists an order with a bitcoin pay-in and a HalCash pay-out in the b2h_transaction table, and
 * implements BitcoinTransaction. createFromJSON reads the bitcoin side (amount, address, expiry,
 * minimum confirmations) from pay_in_info and the cash side (amount, phone, prefix, concept, pin)
 * from pay_out_info, taking the currency from the top-level JSON. Received bitcoin is stored as a
 * double and scaled by 1E08 in its getter and setter, while btcAmount stays a raw long.
 * getExchangeMethod derives the method from the method string and the currency, and saves the row
 * each time it is read.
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

@Table(name = "b2h_transaction")
public class HalcashTransaction extends ChipChapTransaction implements BitcoinTransaction {
    @Column(name = "prefix")
    private String prefix;

    @Column(name = "phone")
    private String phone;

    @Column(name = "btc_address")
    private String btcAddress;

    @Column(name = "concept")
    private String concept;

    @Column(name = "pin")
    private String pin;

    @Column(name = "fixed_fee")
    private float fixedFee;

    @Column(name = "reference")
    private String reference;

    @Column(name = "variable_fee")
    private float variableFee;

    @Column(name = "min_confirmations")
    private int minConfirmations;

    @Column(name = "confirmations")
    private int confirmations;

    @Column(name = "received")
    private double received;

    @Column(name = "btc_amount")
    private long btcAmount;

    @Column(name = "country")
    private String country;

    public HalcashTransaction() {
        super();
        // Defaults to B2HE; getExchangeMethod may switch it to B2HP once the currency is known.
        setExchangeMethod(Method.B2HE);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Only the method string "b2h" is remapped: with EUR it becomes B2HE, with PLN B2HP, and any
     * other pair keeps the stored method. save() runs on every call, so reading the method writes
     * the row to the database even when nothing changed.
     */
    @Override
    public Method getExchangeMethod() {
        if (getMethodString().equals("b2h") && getCurrency().equals(Currency.EUR)) {
            setExchangeMethod(Method.B2HE);
        } else if (getMethodString().equals("b2h") && getCurrency().equals(Currency.PLN)) {
            setExchangeMethod(Method.B2HP);
        }

        this.save();
        return super.getExchangeMethod();
    }

    @Override
    public String getBtcAddress() {
        return btcAddress;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public float getFixedFee() {
        return fixedFee;
    }

    public String getReference() {
        return reference;
    }

    /**
     * True only for a non-null, non-empty reference; a string of spaces still counts as present.
     */
    public boolean hasReference() {
        if (this.reference != null && !this.reference.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setFixedFee(float fixedFee) {
        this.fixedFee = fixedFee;
    }

    public float getVariableFee() {
        return variableFee;
    }

    public void setVariableFee(float variableFee) {
        this.variableFee = variableFee;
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
    public int getConfirmations() {
        return confirmations;
    }

    @Override
    public void setConfirmations(int confirmations) {
        this.confirmations = confirmations;
    }

    /**
     * Math.round is used rather than a cast because the stored double may sit just below a whole
     * number after the division in setReceived, and a cast would then come out one unit short.
     */
    @Override
    public long getReceived() {
        // received is kept as a double in whole BTC; this converts back to the long unit, e.g. 1.5
        // becomes 150,000,000.
        return Math.round(received * 1E08);
    }

    @Override
    public void setReceived(long received) {
        // Divides by 1E08, e.g. 150,000,000 is stored as 1.5.
        this.received = received / 1E08;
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
    public BitCoin getBtcCoinValue() {
        return BitCoin.valueOf(getBtcAmount());
    }

    /**
     * Goes through getReceived, so it sees the rounded long, not the raw double.
     */
    @Override
    public BitCoin getReceivedCoinValue() {
        return BitCoin.valueOf(getReceived());
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getTitle() {
        return Settings.getCurrency().getCode() + " -> HalCash";
    }

    /**
     * Plain string concatenation with no separator; a null prefix or phone appears as the text
     * "null".
     */
    @Override
    public String getBeneficiary() {
        return getPrefix() + getPhone();
    }

    /**
     * Every key read with a get method is required and throws JSONException when missing;
     * find_token is the only optional key. Fees, reference, country and confirmations keep their
     * defaults for later setters.
     */
    public static HalcashTransaction createFromJSON(JSONObject tx) throws JSONException {
        JSONObject pay_in_info = tx.getJSONObject("pay_in_info");
        JSONObject pay_out_info = tx.getJSONObject("pay_out_info");

        HalcashTransaction transaction = new HalcashTransaction();

        String serverId = tx.getString("id");
        Log.e("ChipChapTransaction", "TX: " + serverId);

        transaction.setServerId(serverId);
        transaction.setStatus(TransactionStatus.getStatus(tx.getString("status")));
        transaction.setDate(String.valueOf(System.currentTimeMillis()));

        transaction.setBtcAmount(pay_in_info.getLong("amount"));
        transaction.setBtcAddress(pay_in_info.getString("address"));
        // expires_in is passed straight to setTimeout with no conversion.
        transaction.setTimeout(pay_in_info.getInt("expires_in"));
        transaction.setMinConfirmations(pay_in_info.getInt("min_confirmations"));

        // The currency comes from the JSON here, and getExchangeMethod later uses it to choose
        // between B2HE and B2HP.
        transaction.setCurrency(Currency.getCurrency(tx.getString("currency")));
        // The cash amount arrives in hundredths: 5000 becomes 50.0.
        transaction.setAmount(pay_out_info.getInt("amount") / 100.0);

        transaction.setPhone(pay_out_info.getString("phone"));
        transaction.setPrefix(pay_out_info.getString("prefix"));
        transaction.setConcept(pay_out_info.getString("concept"));
        transaction.setPin(pay_out_info.getString("pin"));
        if (pay_out_info.has("find_token")) {
            transaction.setTicketId(pay_out_info.getString("find_token"));
        }

        return transaction;
    }

    // Queries

    public static List<HalcashTransaction> findAll() {
        return find(HalcashTransaction.class);
    }

    /**
     * The varargs overloads accept several statuses at once and forward the array to the inherited
     * findByStatus.
     */
    public static List<HalcashTransaction> findTransactionsByStatus(TransactionStatus... status) {
        return findByStatus(HalcashTransaction.class, status);
    }

    public static List<HalcashTransaction> findTransactionsByStatus(String... status) {
        return findByStatus(HalcashTransaction.class, status);
    }

    public static void deleteAll() {
        delete(HalcashTransaction.class);
    }

}
