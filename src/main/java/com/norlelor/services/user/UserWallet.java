/*
 * Holds one wallet per user, with aggregate available and total amounts expressed in a single
 * currency that is EUR unless set. Per-currency WalletBalance rows live in their own table, keyed
 * by wallet_id. The in-memory walletBalances list is not a column and is rebuilt from that table
 * by setBalances. The aggregates grow by each balance's amount times its exchange rate when it is
 * added, and shrink by the same product when that currency is replaced. getUserWallet is the
 * loading path: it zeroes the stored totals, then re-adds every balance row, saving along the way.
 */
package com.norlelor.services.user;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norlelor.services.cash.Currency;

import java.util.ArrayList;
import java.util.List;

@Table(name="user_wallet")
public class UserWallet extends Model {

    /**
     * Unique with REPLACE, so saving a second wallet for the same user replaces the earlier row.
     */
    @Column(name="user_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long userId;
    /**
     * Not annotated, so it is never persisted; it starts empty on every construction.
     */
    private ArrayList<WalletBalance> walletBalances;
    @Column(name = "available_amount")
    private double availableAmount;
    @Column(name = "total_amount")
    private double totalAmount;
    @Column(name = "currency")
    private String currency;

    public UserWallet() {
        super();
        this.walletBalances = new ArrayList<>();
    }

    /**
     * Creating a wallet this way empties both the balance table and the wallet table, for every
     * user, before anything is saved.
     */
    public UserWallet(long userId) {
        super();
        this.userId = userId;
        this.walletBalances = new ArrayList<>();
        WalletBalance.deleteAll();
        UserWallet.deleteAll();
    }

    /**
     * Removes any entry with the same currency code and subtracts its contribution, then appends
     * the new balance. Amounts are added only when the exchange rate is positive; for example,
     * available 10, balance 12 and exchange 1.5 add 15 and 18. The wallet is saved on each call.
     */
    public void addBalance(WalletBalance walletBalance) {
        this.deleteBalanceForCurrency(walletBalance.getCurrency());
        double availableAmount = this.getAvailableAmount();
        double totalAmount = this.getTotalAmount();
        this.walletBalances.add(walletBalance);
        if (walletBalance.getExchange() > 0) {
            this.setAvailableAmount(availableAmount + (walletBalance.getAvailable() * walletBalance.getExchange()));
            this.setTotalAmount(totalAmount + (walletBalance.getBalance() * walletBalance.getExchange()));
        }
        this.save();
    }

    /**
     * Stops after the first match, so the list is never iterated again after the removal. A second
     * entry with the same code would stay in the list.
     */
    public void deleteBalanceForCurrency(String currencyString) {
        for (WalletBalance wc: this.walletBalances) {
            if (wc.getCurrency().getCode().equals(currencyString)) {
                this.walletBalances.remove(wc);
                this.setAvailableAmount(this.getAvailableAmount() - (wc.getAvailable() * wc.getExchange()));
                this.setTotalAmount(this.getTotalAmount() - (wc.getBalance() * wc.getExchange()));
                break;
            }
        }
    }

    public void deleteBalanceForCurrency(Currency currency) {
        this.deleteBalanceForCurrency(currency.getCode());
    }

    /**
     * Builds an unsaved summary balance from the aggregates, with scale 2 and exchange 1.0,
     * because the totals are already converted.
     */
    public WalletBalance getUserBalance() {
        WalletBalance currencyAmount = new WalletBalance();
        currencyAmount.setAvailable(this.getAvailableAmount());
        currencyAmount.setBalance(this.getTotalAmount());
        currencyAmount.setCurrency(this.getCurrency());
        currencyAmount.setScale(2);
        currencyAmount.setExchange(1.0);
        return currencyAmount;
    }

    public Currency getCurrency() {
        if (this.currency == null || this.currency.isEmpty()) return Currency.EUR;
        return Currency.getCurrency(this.currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency(Currency currency) {
        this.setCurrency(currency.getCode());
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    private void setTotalAmount(double amount) {
        this.totalAmount = amount;
    }

    public double getAvailableAmount() {
        return this.availableAmount;
    }

    private void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void clearAmounts() {
        this.setAvailableAmount(0d);
        this.setTotalAmount(0d);
        this.save();
    }

    public List<WalletBalance> getWalletBalances() {
        return this.walletBalances;
    }

    /**
     * Loads the balance rows whose wallet_id equals this wallet's local id and adds each one
     * through addBalance. The totals therefore reflect only what was loaded after clearAmounts.
     * The final save also runs when no rows are found.
     */
    public void setBalances() {
        List<WalletBalance> balances = new Select()
                .from(WalletBalance.class)
                .where("wallet_id = ?", getId())
                .execute();
        if (balances.size() > 0) {
            for (WalletBalance walletBalance: balances) {
                this.addBalance(walletBalance);
            }
        }
        this.save();
    }

    /**
     * Produces one text line per in-memory balance, in list order: the raw balance, then the
     * currency name.
     */
    public String[] inDetail() {
        int length = this.walletBalances.size();
        String[] details = new String[length];
        for (int x=0; x<length; x++) {
            WalletBalance wc = this.walletBalances.get(x);
            details[x] = wc.getBalance() + " in " + wc.getCurrency().getName();
        }
        return details;
    }

    public static void deleteAll() {
        new Delete().from(UserWallet.class).execute();
    }

    /**
     * Returns null when the user has no wallet. Otherwise it resets the totals and rebuilds them,
     * writing to the database at least twice.
     */
    public static UserWallet getUserWallet(long userId) {
        UserWallet userWallet = new Select().from(UserWallet.class)
                .where("user_id = ?", userId)
                .executeSingle();
        if (userWallet != null) {
            userWallet.clearAmounts();
            userWallet.setBalances();
        }
        return userWallet;
    }
}
