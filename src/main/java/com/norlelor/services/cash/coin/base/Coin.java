/*
 * Holds an amount of one currency as a BigDecimal whose scale equals a per-type exponent, which
 * subclass constructors set: two for fiat and eight for crypto. The amount is exposed as a
 * BigDecimal, as a double, or as a long count of smallest units. The string methods pass that long
 * and the exponent to MonetaryFormat. The static fromCurrency overloads pick the concrete subclass
 * from the currency and delegate to its valueOf, while the arithmetic declared by MonetaryCoin is
 * left to subclasses.
 */
package com.norlelor.services.cash.coin.base;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.MonetaryFormat;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.cash.coin.DollarCoin;
import com.norlelor.services.cash.coin.EurCoin;
import com.norlelor.services.cash.coin.FairCoin;
import com.norlelor.services.cash.coin.PesoCoin;
import com.norlelor.services.cash.coin.PoundCoin;
import com.norlelor.services.cash.coin.ZlotiCoin;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class Coin<Money extends Coin> implements MonetaryCoin<Money>, Serializable {


	static final long serialVersionUID = 8500938462161793792L;
	private Currency currency;
	private BigDecimal value;
	/**
	 * This default of one decimal place holds only until a subclass constructor calls setExponent.
	 */
	private int exponent = 1;

	protected Coin(Currency currency) {
		this.currency = currency;
	}

	/**
	 * Scales to the current exponent, so setExponent must run first; with no rounding mode, input
	 * with more fractional digits than the exponent makes setScale throw ArithmeticException, and
	 * fewer digits are padded with zeros.
	 */
	protected void setValue(BigDecimal value) {
		this.value = value.setScale(getExponent());
	}

	protected void setExponent(int exponent) {
		this.exponent = exponent;
	}

	protected int getExponent() {
		return exponent;
	}

	/**
	 * Compares only the currencies, never the amounts; a null argument throws
	 * NullPointerException.
	 */
	public boolean isSameCoin(Coin walletCoin) {
		if (getCurrency().equals(walletCoin.getCurrency()))
			return true;
		else
			return false;
	}

	/**
	 * Converts to smallest units through double: value 12.34 with exponent 2 gives round(12.34 *
	 * 100) = 1234.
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

	public String toPlainString() {

		// Formats the long smallest-unit count together with the exponent, asking for a digit
		// range from two up to the exponent.
		return new MonetaryFormat().digits(2, getExponent())
				.format(getLongValue(), getExponent());
	}

	public String toPlainString(int decimals) {
		return new MonetaryFormat().digits(decimals).format(getLongValue(),
				getExponent());
	}

	public String toPlainString(int minDecimals, int maxDecimals) {
		return new MonetaryFormat().digits(minDecimals, maxDecimals).format(
				getLongValue(), getExponent());
	}

	public String getSymbol() {
		return getCurrency().getSymbol();
	}

	/**
	 * Any currency other than the six named cases yields a FairCoin, and a null currency throws
	 * NullPointerException at the switch; the double, int and String overloads below repeat the
	 * same mapping.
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

		case GBP:
			return PoundCoin.valueOf(inFraction);

		default:
			return FairCoin.valueOf(inFraction);
		}
	}

	public static Coin fromCurrency(Currency currency, double coins) {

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

		case GBP:
			return PoundCoin.valueOf(coins);

		default:
			return FairCoin.valueOf(coins);
		}
	}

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

		case GBP:
			return PoundCoin.valueOf(coins);

		default:
			return FairCoin.valueOf(coins);
		}
	}

	public static Coin fromCurrency(Currency currency, String coins) {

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

		case GBP:
			return PoundCoin.valueOf(coins);

		default:
			return FairCoin.valueOf(coins);
		}
	}

}
