/*
 * Defines the read-only view a transaction history needs: title, dates, beneficiary, amount with
 * its currency and coin form, and status.
 */
package com.norlelor.services.transaction;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.status.TransactionStatus;

public interface HistoryTransaction {

    String getTitle();

    String getDate();

    String getDateTimestamp();

    String getBeneficiary();

    double getAmount();

    Currency getCurrency();

    Coin amountToCoin();

    TransactionStatus getStatus();

}
