/*
 * Maps an order with an EasyPay pay-in and a bitcoin pay-out onto the e2b_transaction table
 * through ActiveAndroid annotations, on top of the inherited ChipChapTransaction fields. A server
 * JSON object with pay_in_info and pay_out_info sections either becomes a new row through fromJSON
 * or is copied onto an existing one through update. Static helpers read and delete rows of this
 * type. Amounts use two units: the pay-in amount is scaled from integer hundredths to a double,
 * while the bitcoin amount stays the raw long from the server and is wrapped in BitCoin on demand.
 */
package com.norlelor.services.transaction;

import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.status.TransactionStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "e2b_transaction")
public class EasyPayTransaction extends ChipChapTransaction {

    public EasyPayTransaction() {
        super();
        // 24*60*60*1000 = 86,400,000; fromJSON and update overwrite this with the server's
        // expires_in value.
        setTimeout(24 * 60 * 60 * 1000);
        setExchangeMethod(Method.E2B);
    }

    @Column(name = "reference")
    private String reference;

    @Column(name = "btc_address")
    private String btcAddress;

    @Column(name = "btc_amount")
    private long btcAmount;

    @Column(name = "btc_price")
    public double btcPrice;

    @Column(name = "received")
    private long received;

    @Column(name = "easypay_account")
    private String easyPayAccount;

    @Column(name = "email")
    private String email;

    @Column(name = "tx_id")
    private String txId;

    @Override
    public String getTitle() {
        // Uses the app-wide currency from Settings, not this row's currency, so the title follows
        // the current setting.
        return "EasyPay -> "+ Settings.getCurrency().getCode();
    }

    @Override
    public String getBeneficiary() {
        return getBtcAddress();
    }

    public double getBtcPrice() {
        return btcPrice;
    }

    public void setBtcPrice(double btcPrice) {
        this.btcPrice = btcPrice;
    }

    public long getBtcAmount() {
        return btcAmount;
    }

    /**
     * Wraps the raw long from the server's pay_out_info amount without rescaling.
     */
    public BitCoin getBitCoinAmount() {
        return BitCoin.valueOf(getBtcAmount());
    }

    public void setBtcAmount(long btcAmount) {
        this.btcAmount = btcAmount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getBtcAddress() {
        return btcAddress;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public Coin getReceived() {
        // Reads the stored long in the unit of this row's currency, so the currency must be set
        // first; fromJSON sets EUR.
        return Coin.fromCurrency(getCurrency(), received);
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public String getEasyPayAccount() {
        return easyPayAccount;
    }

    public void setEasyPayAccount(String easyPayAccount) {
        this.easyPayAccount = easyPayAccount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public static EasyPayTransaction fromJSON (JSONObject jobject) throws JSONException {
        JSONObject pay_in_info = jobject.getJSONObject("pay_in_info");
        JSONObject pay_out_info = jobject.getJSONObject("pay_out_info");

        EasyPayTransaction ppTx = new EasyPayTransaction();

        // The currency is fixed to EUR rather than read from the JSON.
        ppTx.setCurrency(Currency.EUR);

        String txServerId = jobject.getString("id");
        Log.e("ChipChapTransaction", "TX: " + txServerId );

        ppTx.setServerId(txServerId);
        ppTx.setStatus(TransactionStatus.getStatus(jobject.getString("status")));
        // The date is the local time of parsing, in milliseconds as a string, not a server
        // timestamp.
        ppTx.setDate(String.valueOf(System.currentTimeMillis()));
        // Dividing by 100.0 keeps the fraction: 1250 becomes 12.5, where integer division would
        // give 12.
        ppTx.setAmount(pay_in_info.getInt("amount") / 100.0);
        ppTx.setTimeout(pay_in_info.getInt("expires_in"));
        ppTx.setReference(pay_in_info.getString("reference"));
        ppTx.setEasyPayAccount(pay_in_info.getString("account"));
        ppTx.setBtcAddress(pay_out_info.getString("address"));
        ppTx.setBtcAmount(pay_out_info.getLong("amount"));

        // find_token and email are optional; when they are absent, the ticket id and email keep
        // their current values.
        if (pay_out_info.has("find_token")) {
            ppTx.setTicketId(pay_out_info.getString("find_token"));
        }

        if (pay_out_info.has("email")) {
            ppTx.setEmail(pay_out_info.getString("email"));
        }

        return ppTx;
    }

    /**
     * Mutates and returns the instance passed in. Unlike fromJSON, it leaves status, date and
     * currency as they were. A missing required key throws JSONException after earlier setters
     * have already run, which leaves the object partly updated.
     */
    public static EasyPayTransaction update(EasyPayTransaction ppTx, JSONObject jobject) throws JSONException {
        JSONObject pay_in_info = jobject.getJSONObject("pay_in_info");
        JSONObject pay_out_info = jobject.getJSONObject("pay_out_info");

        String txServerId = jobject.getString("id");
        Log.e("ChipChapTransaction", "TX: " + txServerId );

        ppTx.setServerId(txServerId);
        ppTx.setAmount(pay_in_info.getInt("amount") / 100.0);
        ppTx.setTimeout(pay_in_info.getInt("expires_in"));
        ppTx.setReference(pay_in_info.getString("reference"));
        ppTx.setEasyPayAccount(pay_in_info.getString("account"));
        ppTx.setBtcAddress(pay_out_info.getString("address"));
        ppTx.setBtcAmount(pay_out_info.getLong("amount"));

        if (pay_out_info.has("find_token")) {
            ppTx.setTicketId(pay_out_info.getString("find_token"));
        }

        if (pay_out_info.has("email")) {
            ppTx.setEmail(pay_out_info.getString("email"));
        }

        return ppTx;
    }

    /**
     * Passes EasyPayTransaction.class to the inherited find, findByStatus and delete helpers.
     */
    public static List<EasyPayTransaction> findAll() {
        return find(EasyPayTransaction.class);
    }

    public static List<EasyPayTransaction> findTransactionsByStatus(TransactionStatus status) {
        return findByStatus(EasyPayTransaction.class, status);
    }

    public static List<EasyPayTransaction> findTransactionsByStatus(String status) {
        return findByStatus(EasyPayTransaction.class, status);
    }

    public static void deleteAll() {
        delete(EasyPayTransaction.class);
    }

}
