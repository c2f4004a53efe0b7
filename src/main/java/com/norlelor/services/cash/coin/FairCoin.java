/*
 * Implements an eight-decimal coin for Currency.FAC whose arithmetic changes the receiver and
 * returns it for chaining. Every result goes through setValue, which rescales to eight decimals,
 * so each step must either round first with HALF_DOWN or already be exact at that scale. The
 * factories differ by argument type: a long counts smallest units, an int or double counts whole
 * coins, and a String picks between them by whether it has a dot; all of them end in
 * valueOf(BigDecimal).
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.MonetaryFormat;
import com.norlelor.services.cash.coin.base.Coin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FairCoin extends Coin<FairCoin> {

	private static final long serialVersionUID = 6827779033327559692L;

    /**
     * These unit values are switch labels in the int-taking string methods and are also passed on
     * as the digit count.
     */
    public static final int MICRO = 5;

    public static final int NANO = 2;

    public static final int SATOSHI = 0;

    @Override
    public FairCoin add(FairCoin fairCoin) {
        // A coin of another currency is ignored without error and this coin comes back unchanged.
        if (isSameCoin(fairCoin)) {
            setValue(getValue().add(fairCoin.getValue()));
        }
        return this;
    }

    @Override
    public FairCoin add(long value) {
        // The long is read as smallest units, so add(150000000L) adds 1.5.
        return add(valueOf(value));
    }

    @Override
    public FairCoin add(double value) {
        return add(valueOf(value));
    }

    @Override
    public FairCoin subtract(FairCoin fairCoin) {
        if (isSameCoin(fairCoin)) {
            setValue(getValue().subtract(fairCoin.getValue()));
        }
        return this;
    }

    @Override
    public FairCoin subtract(long subtrahend) {
        return subtract(valueOf(subtrahend));
    }

    @Override
    public FairCoin subtract(double subtrahend) {
        return subtract(valueOf(subtrahend));
    }

    @Override
    public FairCoin multiply(long multiplicand) {
        // Scale 8 times scale 8 gives a product at scale 16 whose extra digits are all zero, e.g.
        // 1.50000000 * 3 = 4.5000000000000000, so the rescale in setValue needs no rounding.
        BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
        setValue(getValue().multiply(mult));
        return this;
    }

    @Override
    public FairCoin multiply(double multiplicand) {
        BigDecimal mult = BigDecimal.valueOf(multiplicand);
        setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
        return this;
    }

    @Override
    public FairCoin multiply(int multiplicand) {
        return multiply((double) multiplicand);
    }

    @Override
    public FairCoin divide(long divisor) {
        // The quotient is rounded to eight decimals, halves going down. A zero divisor throws
        // ArithmeticException.
        BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
        setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
        return this;
    }

    @Override
    public FairCoin divide(double divisor) {
        // A zero divisor makes the divide throw ArithmeticException.
        BigDecimal div = BigDecimal.valueOf(divisor);
        setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
        return this;
    }

    @Override
    public FairCoin divide(int divisor) {
        return divide((double) divisor);
    }

    @Override
    public String toPlainString(int unit) {
        // This replaces the inherited decimals overload, so any number other than these three
        // units falls back to the default format.
        switch (unit) {
            case SATOSHI:
            case NANO:
            case MICRO:
                return new MonetaryFormat()
                        .digits(0, unit)
                        .format(getLongValue(), unit);
            default:
                return toPlainString();
        }
    }

    @Override
    public String toFriendlyString(int unit) {
        // SATOSHI and the default case return no symbol, while NANO and MICRO add a prefixed one.
        switch (unit) {
            case SATOSHI:
                return toPlainString(SATOSHI);

            case NANO:
                return new MonetaryFormat()
                        .digits(0, unit)
                        .format(getLongValue(), unit)
                        + " u" + getSymbol();

            case MICRO:
                return new MonetaryFormat()
                        .digits(0, unit)
                        .format(getLongValue(), unit)
                        + " m" + getSymbol();
            default:
                return toPlainString();
        }
    }


    private FairCoin() {
        super(Currency.FAC);
        // Set before any value is stored, because setValue scales to the current exponent.
        setExponent(8);
    }

    public static FairCoin valueOf(String value) {
        // A null string throws NullPointerException here, and a string that is not a number throws
        // NumberFormatException when parsed; "1.5" and "150000000" both give 1.5 coins.
        if (value.isEmpty()) {
            throw new RuntimeException("Impossible parse empty value.");
        }

        if (value.contains(".")) {
            return valueOf(Double.parseDouble(value));
        }
        return valueOf(Long.parseLong(value));
    }

    public static FairCoin valueOf(long satoshis) {
        return valueOf(satoshis / 1E08);
    }

    public static FairCoin valueOf(int value) {
        // Scales whole coins up to smallest units and back, so 3 becomes 300000000 and then
        // 3.00000000.
        return valueOf(Math.round(value * 1E08));
    }

    public static FairCoin valueOf(double value) {
        return valueOf(BigDecimal
                .valueOf(value)
                .setScale(8, RoundingMode.HALF_DOWN));
    }

    public static FairCoin valueOf(BigDecimal value) {
        FairCoin fairCoin = new FairCoin();
        // More than eight nonzero decimals make setValue throw, so callers outside valueOf(double)
        // must round first.
        fairCoin.setValue(value);
        return fairCoin;
    }

}
