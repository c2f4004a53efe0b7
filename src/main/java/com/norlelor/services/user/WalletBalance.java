/*
 * Stores one currency's available and total amounts for a wallet, linked by wallet_id. Each row
 * also carries a scale and an exchange rate, which UserWallet uses to convert amounts into the
 * wallet's currency. The field constructors save the row immediately; the no-arg constructor does
 * not. Static helpers list or delete the rows of one wallet, or delete all of them.
 */
package com.norlelor.services.user;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norlelor.services.cash.Currency;

import java.util.List;

@Table(name="wallet_balance")
public class WalletBalance extends Model {

    /**
     * Local row id of the owning UserWallet, the value matched by UserWallet.setBalances.
     */
    @Column(name = "wallet_id")
    private long walletId;

    @Column(name = "currency")
    private String currency;

    @Column(name = "available")
    private double available;

    @Column(name = "balance")
    private double balance;

    @Column(name = "scale")
    private int scale;

    /**
     * Multiplier into the wallet currency. The constructors leave it at 0, and
     * UserWallet.addBalance skips balances whose rate is not positive, so it must be set before
     * the balance is added.
     */
    @Column(name = "exchange")
    private double exchange;

    public  WalletBalance() {
        super();
    }

    /**
     * Saves right away, so the row exists with exchange 0 until the rate is set and the row is
     * saved again.
     */
    public  WalletBalance(long walletId, String currency, double available, double balance, int scale) {
        this();
        this.walletId = walletId;
        this.currency = currency;
        this.available = available;
        this.balance = balance;
        this.scale = scale;
        this.save();
    }

    public  WalletBalance(long walletId, Currency currency, double available, double balance, int scale) {
        this(walletId, currency.getCode(), available, balance, scale);
    }

    public long getWalletId() {
        return this.walletId;
    }

    /**
     * Resolves the stored code through Currency.getCurrency with no fallback for an empty code,
     * unlike UserWallet.getCurrency.
     */
    public Currency getCurrency() {
        return Currency.getCurrency(this.currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency(Currency currency) {
        this.setCurrency(currency.getCode());
    }

    public double getAvailable() {
        return this.available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getScale() {
        return this.scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public static void deleteAll() {
        new Delete().from(WalletBalance.class).execute();
    }

    /**
     * Returns the rows for one wallet, keyed by that wallet's local id.
     */
    public static List<WalletBalance> getWalletBalances(long user_wallet_id) {
        return new Select().from(WalletBalance.class).where("wallet_id = ?", user_wallet_id).execute();
    }

    /**
     * Deletes only the rows of one wallet, unlike the no-argument deleteAll.
     */
    public static void deleteAll(long user_wallet_id) {
        new Delete().from(WalletBalance.class).where("wallet_id = ?", user_wallet_id).execute();
    }
}
