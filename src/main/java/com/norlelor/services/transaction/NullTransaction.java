/*
 * Supplies a placeholder HistoryTransaction with fixed values: OK status, a zero EUR amount, and
 * an empty timestamp and beneficiary.
 */
package com.norlelor.services.transaction;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.status.TransactionStatus;

public class NullTransaction implements HistoryTransaction {

    @Override
    public TransactionStatus getStatus() {
        return TransactionStatus.OK;
    }

    @Override
    public String getTitle() {
        return "Null Transaction";
    }

    @Override
    public String getDate() {
        return "NOW ;)";
    }

    @Override
    public double getAmount() {
        return 0;
    }

    @Override
    public Currency getCurrency() {
        return Currency.EUR;
    }

    @Override
    public String getDateTimestamp() {
        return "";
    }

    @Override
    public String getBeneficiary() {
        return "";
    }

    /**
     * Returns null, so callers that convert the amount to a Coin must check for null first.
     */
    @Override
    public Coin amountToCoin() {
        return null;
    }
}
