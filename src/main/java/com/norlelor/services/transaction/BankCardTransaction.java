/*
 * Stores a bank-card-paid transaction in the c2b_transaction table, adding a concept, bitcoin
 * address, two URLs and a bitcoin price to the shared ChipChapTransaction columns. The constructor
 * fixes the exchange method to Method.C2B. The static helpers pass this class to the base queries,
 * so their results and deletions cover only this table.
 */
package com.norlelor.services.transaction;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.cash.Method;
import com.norlelor.services.status.TransactionStatus;

import java.util.List;

@Table(name = "c2b_transaction")
public class BankCardTransaction extends ChipChapTransaction {

	public static final String URL_OK = "chipchap://c2btransaction?status=ok";
	public static final String URL_KO = "chipchap://c2btransaction?status=ko";

    @Column(name = "concept")
    private String concept;
    @Column(name = "btc_address")
    private String btcAddress;
    @Column(name = "url_tpv")
    private String urlTpv;
    @Column(name = "url_notification")
    private String urlNotification;
    @Column(name = "btc_price")
    private double btcPrice;

    public BankCardTransaction() {
        super();
        setExchangeMethod(Method.C2B);
    }

	@Override
	public String getTitle() {
		// The title comes from the app-wide Settings currency at call time, not from this
		// transaction's stored currency column, so it follows changes to that setting.
		return "Bank Card -> " + Settings.getCurrency().getCode();
	}

	@Override
	public String getBeneficiary() {
		// For this kind of transaction the beneficiary is the bitcoin address.
		return getBtcAddress();
	}

    public String getConcept() {
        return concept;
    }

    public String getBtcAddress() {
        return btcAddress;
    }

    public String getUrlTpv() {
        return urlTpv;
    }

    public String getUrlNotification() {
        return urlNotification;
    }

    public double getBtcPrice() {
        return btcPrice;
    }

    public void setBtcPrice(double btcPrice) {
        this.btcPrice = btcPrice;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public void setUrlTpv(String urlTpv) {
        this.urlTpv = urlTpv;
    }

    public void setUrlNotification(String urlNotification) {
        this.urlNotification = urlNotification;
    }

    /**
     * Returns every row of this table sorted newest first, because the base find sorts by
     * getDateInLong in descending order.
     */
    public static List<BankCardTransaction> findAll() {
        return find(BankCardTransaction.class);
    }

    /**
     * Unlike findAll, the status queries return rows in database order, with no date sorting.
     */
    public static List<BankCardTransaction> findTransactionsByStatus(TransactionStatus status) {
        return findByStatus(BankCardTransaction.class, status);
    }

    public static List<BankCardTransaction> findTransactionsByStatus(String status) {
        return findByStatus(BankCardTransaction.class, status);
    }

    public static void deleteAll() {
        delete(BankCardTransaction.class);
    }

}
