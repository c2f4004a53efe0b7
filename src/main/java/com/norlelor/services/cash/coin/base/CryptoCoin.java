/*
 * Base for crypto coins that fixes the shared exponent at eight, so amounts keep eight decimal
 * places and getLongValue counts hundred-millionths.
 */
package com.norlelor.services.cash.coin.base;

import com.norlelor.services.cash.Currency;

public abstract class CryptoCoin<Crypto extends CryptoCoin> extends
        Coin<Crypto> {

    public static final int SATOSHI = 0;// 1BTC = 100,000,000 SATOSHIs
    public static final int NANO = 2;// 1BTC = 1,000,000 NANOs
    public static final int MICRO = 5;// 1 BTC = 1000 MICROs

    private static final long serialVersionUID = -8929210203316090314L;

    protected CryptoCoin(Currency currency) {
        super(currency);
        setExponent(8);
    }
}
