/*
 * Stores an order paid in by IBAN transfer with a bitcoin amount out in the t2b_transaction table;
 * the constructor sets currency EUR and method T2B. fromJSON reads a flat JSON object, unlike the
 * pay_in_info and pay_out_info sections of the other order types. It fills the amount, ticket id,
 * status, bitcoin amount, price, reference and bank details. Price and received are longs wrapped
 * in EurCoin by their Value getters, and the bitcoin amount is wrapped in BitCoin.
 */
package com.norlelor.services.transaction;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.cash.coin.EurCoin;
import com.norlelor.services.status.TransactionStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "t2b_transaction")
public class SEPACoinTransaction extends ChipChapTransaction {

    public SEPACoinTransaction () {
        super();
        setCurrency(Currency.EUR);
        setExchangeMethod(Method.T2B);
    }

    @Column(name = "btc_amount")
    private long btcAmount;

    /**
     * Stored as a long here, and read by getBtcPriceValue as a EurCoin amount.
     */
    @Column(name = "btc_price")
    private long btcPrice;

    @Column(name = "received")
    private long received;

    @Column(name = "btc_address")
    private String btcAddress;

    @Column(name = "description")
    private String description;

    @Column(name = "country")
    private String country;

    @Column(name = "reference")
    private String reference;

    @Column(name = "iban")
    private String iban;

    @Column(name = "bic_swift")
    private String bicSwift;

    @Column(name = "beneficiary")
    private String beneficiary;

    @Override
    public String getTitle() {
        return "Transfer -> " + Settings.getCurrency().getCode();
    }

    /**
     * Reports the bitcoin address field, which fromJSON does not set, so it is null on a freshly
     * parsed object until setBtcAddress runs.
     */
    @Override
    public String getBeneficiary() {
        return this.btcAddress;
    }

    public long getBtcAmount() {
        return btcAmount;
    }

    public void setBtcAmount(long btcAmount) {
        this.btcAmount = btcAmount;
    }

    public long getBtcPrice() {
        return btcPrice;
    }

    public void setBtcPrice(long btcPrice) {
        this.btcPrice = btcPrice;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public String getBtcAddress() {
        return btcAddress;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBicSwift() {
        return bicSwift;
    }

    public void setBicSwift(String bicSwift) {
        this.bicSwift = bicSwift;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public BitCoin getBtcAmountValue() {
        return BitCoin.valueOf(this.getBtcAmount());
    }

    public EurCoin getReceivedValue() {
        return EurCoin.valueOf(this.getReceived());
    }

    public EurCoin getBtcPriceValue() {
        return EurCoin.valueOf(this.getBtcPrice());
    }

    /**
     * All nine keys are required, and a missing one throws JSONException. The server id, bitcoin
     * address, received, description and country are not set here. ticket_id is read as a required
     * key, whereas the other order types treat find_token as optional.
     */
    public static SEPACoinTransaction fromJSON (JSONObject jobject) throws JSONException {
        SEPACoinTransaction t2bTransaction = new SEPACoinTransaction();
        // orig_amount is a long in EurCoin's unit; converting it through EurCoin gives the double
        // that setAmount takes.
        t2bTransaction.setAmount(EurCoin.valueOf(jobject.getLong("orig_amount")).getDoubleValue());
        t2bTransaction.setTicketId(jobject.getString("ticket_id"));
        t2bTransaction.setStatus(TransactionStatus.getStatus(jobject.getString("status")));
        t2bTransaction.setBtcAmount(jobject.getLong("dst_amount"));
        t2bTransaction.setBtcPrice(jobject.getLong("price"));
        t2bTransaction.setReference(jobject.getString("reference"));
        t2bTransaction.setIban(jobject.getString("iban"));
        t2bTransaction.setBeneficiary(jobject.getString("beneficiary"));
        t2bTransaction.setBicSwift(jobject.getString("bic_swift"));
        // Uses the long overload of setDate with the local parse time, where the other types pass
        // a string.
        t2bTransaction.setDate(System.currentTimeMillis());
        return t2bTransaction;
    }

    // Queries

    public static List<SEPACoinTransaction> findAll() {
        return find(SEPACoinTransaction.class);
    }

    /**
     * The varargs overloads forward several statuses at once to the inherited findByStatus.
     */
    public static List<SEPACoinTransaction> findTransactionsByStatus(TransactionStatus... status) {
        return findByStatus(SEPACoinTransaction.class, status);
    }

    public static List<SEPACoinTransaction> findTransactionsByStatus(String... status) {
        return findByStatus(SEPACoinTransaction.class, status);
    }

    public static void deleteAll() {
        delete(SEPACoinTransaction.class);
    }

}
