package com.norlelor.services.cash.coin;

/**
 * Arithmetic that subclasses return as their own type, which lets calls be chained; FairCoin
 * changes the receiver and returns it.
 */
public interface MonetaryCoin<Money extends Coin> {

    Money add(Money value);

    Money add(long value);

    Money add(double value);

    Money subtract(Money subtrahend);

    Money subtract(long subtrahend);

    Money subtract(double subtrahend);

    Money multiply(int multiplicand);

    Money multiply(long multiplicand);

    Money multiply(double multiplicand);

    Money divide(int multiplicand);

    Money divide(long multiplicand);

    Money divide(double multiplicand);

}
