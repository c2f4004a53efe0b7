/*
 * Holds an amount as a BigDecimal tagged with a Currency, with its scale fixed by a per-subclass
 * exponent, and builds a concrete coin subclass from a Currency. The string methods all format
 * getLongValue() through MonetaryFormat and differ only in the digit bounds they pass; the
 * friendly forms add a space and the currency symbol. Each fromCurrency factory sends EUR, PLN,
 * MXN, USD and BTC to their own classes and every other currency to FairCoin.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.MonetaryFormat;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class Coin<Money extends Coin> implements MonetaryCoin<Money>, Serializable {

	static final long serialVersionUID = 8500938462161793792L;

    private BigDecimal value;
    /**
     * Defaults to 1 until a subclass calls setExponent, so subclasses must set it before the first
     * setValue or the stored scale will be wrong.
     */
    private int exponent = 1;
    private Currency currency;

    protected Coin(Currency currency) {
        this.currency = currency;
    }

    /**
     * setScale without a rounding mode throws ArithmeticException if nonzero digits fall past the
     * exponent, so callers round first.
     */
    protected void setValue(BigDecimal bigDecimal) {
        this.value = bigDecimal.setScale(getExponent());
    }

    protected void setExponent(int exponent) {
        this.exponent = exponent;
    }

    protected int getExponent() {
        return exponent;
    }

    /**
     * Coins match on currency alone; the amount is not compared.
     */
    public boolean isSameCoin(Coin walletCoin) {
        return (getCurrency().equals(walletCoin.getCurrency()));
    }

    /**
     * Converts to a whole count of the smallest unit by way of double, e.g. 1.50000000 with
     * exponent 8 gives Math.round(1.5 * 1.0E8) = 150000000.
     */
    public long getLongValue() {
        return Math.round(value.doubleValue() * Math.pow(10, getExponent()));
    }

    public double getDoubleValue() {
        return value.doubleValue();
    }

    public BigDecimal getValue() {
        return value;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String toFriendlyString() {
        return toPlainString() + " " + getSymbol();
    }

    public String toFriendlyString(int decimals) {
        return toPlainString(decimals) + " " + getSymbol();
    }

    public String toFriendlyString(int minDecimals, int maxDecimals) {
        return toPlainString(minDecimals, maxDecimals) + " " + getSymbol();
    }

    /**
     * Passes 2 as the minimum digit count and the exponent as the maximum.
     */
    public String toPlainString() {
        return new MonetaryFormat()
                .digits(2, getExponent())
                .format(getLongValue(), getExponent());
    }

    public String toPlainString(int decimals) {
        return (new MonetaryFormat().digits(decimals))
                .format(getLongValue(), getExponent());
    }

    public String toPlainString(int minDecimals, int maxDecimals) {
        return (new MonetaryFormat()
                .digits(minDecimals, maxDecimals))
                .format(getLongValue(), getExponent());
    }

    public String getSymbol() {
        return getCurrency().getSymbol();
    }

    /**
     * inFraction counts smallest units; FairCoin turns 150000000 into 1.5. A null currency throws
     * NullPointerException at the switch.
     */
    public static Coin fromCurrency(Currency currency, long inFraction) {
        switch (currency) {
            case EUR:
                return EurCoin.valueOf(inFraction);
            case PLN:
                return ZlotiCoin.valueOf(inFraction);
            case MXN:
                return PesoCoin.valueOf(inFraction);
            case USD:
                return DollarCoin.valueOf(inFraction);
            case BTC:
                return BitCoin.valueOf(inFraction);
            default:
                return FairCoin.valueOf(inFraction);
        }
    }

    public static Coin fromCurrency(Currency currency, double amount) {
        switch (currency) {
            case EUR:
                return EurCoin.valueOf(amount);
            case PLN:
                return ZlotiCoin.valueOf(amount);
            case MXN:
                return PesoCoin.valueOf(amount);
            case USD:
                return DollarCoin.valueOf(amount);
            case BTC:
                return BitCoin.valueOf(amount);
            default:
                return FairCoin.valueOf(amount);
        }
    }

    /**
     * Java picks this overload for an int literal written without L, so 3 means three whole coins
     * here, not three smallest units as in the long form.
     */
    public static Coin fromCurrency(Currency currency, int coins) {
        switch (currency) {
            case EUR:
                return EurCoin.valueOf(coins);
            case PLN:
                return ZlotiCoin.valueOf(coins);
            case MXN:
                return PesoCoin.valueOf(coins);
            case USD:
                return DollarCoin.valueOf(coins);
            case BTC:
                return BitCoin.valueOf(coins);
            default:
                return FairCoin.valueOf(coins);
        }
    }

    public static Coin fromCurrency(Currency currency, String amount) {
        switch (currency) {
            case EUR:
                return EurCoin.valueOf(amount);
            case PLN:
                return ZlotiCoin.valueOf(amount);
            case MXN:
                return PesoCoin.valueOf(amount);
            case USD:
                return DollarCoin.valueOf(amount);
            case BTC:
                return BitCoin.valueOf(amount);
            default:
                return FairCoin.valueOf(amount);
        }
    }
}
