/*
 * Stores a transaction in the b2t_transaction table in which bitcoin is paid in and a bank
 * transfer is paid out, combining the bitcoin-side fields of BitcoinTransaction with beneficiary,
 * IBAN, SWIFT and concept fields. fromJSON builds an unsaved instance from a server response that
 * has pay_in_info and pay_out_info objects. The pay-in object supplies the bitcoin amount,
 * address, timeout and minimum confirmations. The pay-out object supplies the fiat amount and the
 * bank details. The constructor fixes the exchange method to Method.B2T. The static helpers
 * restrict the base queries and deletion to this table.
 */
package com.norlelor.services.transaction;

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

@Table(name = "b2t_transaction")
public class CoinSEPATransaction extends ChipChapTransaction implements BitcoinTransaction {

    @Column(name = "beneficiary")
    private String beneficiary;
    @Column(name = "iban_code")
    private String IBANCode;
    @Column(name = "swift")
    private String swift;
    @Column(name = "concept")
    private String concept;
    @Column(name = "btc_amount")
    private long btcAmount;
    @Column(name = "received")
    private long received;
    /**
     * Held as a long, unlike the double price in BankCardTransaction. It is turned into a coin of
     * this transaction's currency on request.
     */
    @Column(name = "btc_price")
    private long btcPrice;
    @Column(name = "min_confirmations")
    private int minConfirmations;
    @Column(name = "confirmations")
    private int confirmations;
    @Column(name = "address")
    private String address;

    public CoinSEPATransaction() {
        super();
        setExchangeMethod(Method.B2T);
    }

    @Override
    public String getTitle() {
        // Uses the Settings currency at call time, not the stored currency column.
        return Settings.getCurrency().getCode() + " -> Transfer";
    }

    @Override
    public String getBeneficiary() {
        return beneficiary;
    }

    public String getIBANCode() {
        return IBANCode;
    }

    public void setIBANCode(String IBANCode) {
        this.IBANCode = IBANCode;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    @Override
    public long getBtcAmount() {
        return btcAmount;
    }

    /**
     * Gives the same value as getBtcCoinValue.
     */
    public BitCoin getBitCoinAmount() {
        return BitCoin.valueOf(getBtcAmount());
    }

    public void setBtcAmount(long btcAmount) {
        this.btcAmount = btcAmount;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    @Override
    public void setReceived(long btcSatoshis) {
        this.received = btcSatoshis;
    }

    @Override
    public void setConfirmations(int confirmations) {
        this.confirmations = confirmations;
    }

    @Override
    public void setMinConfirmations(int minConfirmations) {
        this.minConfirmations = minConfirmations;
    }

    @Override
    public long getReceived() {
        return received;
    }


    @Override
    public int getConfirmations() {
        return confirmations;
    }

    @Override
    public int getMinConfirmations() {
        return minConfirmations;
    }

    @Override
    public BitCoin getReceivedCoinValue() {
        return BitCoin.valueOf(received);
    }

    @Override
    public BitCoin getBtcCoinValue() {
        return BitCoin.valueOf(btcAmount);
    }

    /**
     * Satisfies BitcoinTransaction.getBtcAddress from the column named address.
     */
    public String getBtcAddress() {
        return address;
    }

    public long getBtcPrice() {
        return btcPrice;
    }

    public Coin getBtcPriceCoinValue() {
        // The long price is widened to a double for Coin.fromCurrency in the stored currency.
        return Coin.fromCurrency(getCurrency(), this.btcPrice);
    }

    public void setBtcPrice(long btcPrice) {
        this.btcPrice = btcPrice;
    }

    public void setBtcAddress(String address) {
        this.address = address;
    }

    /**
     * Every key read with get* is required: a missing id, status, currency or nested field throws
     * JSONException, and no partial transaction is returned. The instance is not saved here.
     */
    public static CoinSEPATransaction fromJSON(JSONObject responseObject) throws JSONException {
        CoinSEPATransaction transaction = new CoinSEPATransaction();

        JSONObject payInObject = responseObject.getJSONObject("pay_in_info");
        JSONObject payOutObject = responseObject.getJSONObject("pay_out_info");

        transaction.setServerId(responseObject.getString("id"));
        transaction.setStatus(TransactionStatus.getStatus(responseObject.getString("status")));
        // The date is the moment of parsing, stored as epoch milliseconds in string form, not a
        // time from the response.
        transaction.setDate(String.valueOf(System.currentTimeMillis()));
        transaction.setBtcAmount(payInObject.getLong("amount"));
        transaction.setBtcAddress(payInObject.getString("address"));
        // expires_in from the pay-in object becomes the base timeout value.
        transaction.setTimeout(payInObject.getInt("expires_in"));
        transaction.setMinConfirmations(payInObject.getInt("min_confirmations"));

        transaction.setCurrency(Currency.getCurrency(responseObject.getString("currency")));
        // The pay-out amount arrives in hundredths, so 12345 becomes 123.45. The division by 100.0
        // keeps the fraction.
        transaction.setAmount(payOutObject.getInt("amount") / 100.0);
        transaction.setBeneficiary(payOutObject.getString("beneficiary"));
        transaction.setSwift(payOutObject.getString("bic_swift"));
        transaction.setConcept(payOutObject.getString("concept"));
        transaction.setIBANCode(payOutObject.getString("iban"));

        // find_token is optional. Without it the ticket id stays unset.
        if (payOutObject.has("find_token"))
            transaction.setTicketId(payOutObject.getString("find_token"));

        return transaction;
    }

    /**
     * Find all transactions of this kind
     *
     * @return list of this transactions
     */
    public static List<CoinSEPATransaction> findAll() {
        // Rows of this table only, sorted newest first by the base find.
        return find(CoinSEPATransaction.class);
    }

    /**
     * Get all transactions of this kind by their status
     *
     * @param status a status
     * @return a list of transactions filtered by status
     */
    public static List<CoinSEPATransaction> findTransactionsByStatus(TransactionStatus status) {
        // Filtered by status in database order, with no date sorting.
        return findByStatus(CoinSEPATransaction.class, status);
    }

    /**
     * Get all transactions of this kind by their status
     *
     * @param status a status
     * @return a List of transactions filtered by status
     */
    public static List<CoinSEPATransaction> findTransactionsByStatus(String status) {
        return findByStatus(CoinSEPATransaction.class, status);
    }

    /**
     * Delete all transactions of this kind
     */
    public static void deleteAll() {
        delete(CoinSEPATransaction.class);
    }

}
