/*
 * Accessors for the bitcoin side of a transaction, with amounts as long counts.
 * CoinSEPATransaction implements it and wraps its stored longs with BitCoin.valueOf.
 */
package com.norlelor.services.transaction;

import com.norlelor.services.cash.coin.BitCoin;

public interface BitcoinTransaction {

    void setReceived(long btcSatoshis);

    void setConfirmations(int confirmations);

    void setMinConfirmations(int minConfirmations);

    void setBtcAmount(long btcAmount);

    long getReceived();

    long getBtcAmount();

    int getConfirmations();

    int getMinConfirmations();

    BitCoin getReceivedCoinValue();

    BitCoin getBtcCoinValue();

    String getBtcAddress();

}
