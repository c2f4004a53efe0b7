/*
 * Holds a US dollar amount as a BigDecimal in the FiatCoin base class, and add, subtract, multiply
 * and divide change this instance and return it. Every static valueOf factory ends in
 * valueOf(BigDecimal). A long counts cents, while int and double count whole dollars and are
 * rounded half-down to 2 places.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.FiatCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DollarCoin extends FiatCoin<DollarCoin> {
	private static final long serialVersionUID = -1581949206000740893L;

	private DollarCoin() {
		super(Currency.USD);
	}

	@Override
	public DollarCoin add(DollarCoin dollarCoin) {
		// Takes effect only if isSameCoin accepts the argument; otherwise this instance is
		// returned untouched.
		if (isSameCoin(dollarCoin))
			setValue(getValue().add(dollarCoin.getValue()));
		return this;
	}

	@Override
	public DollarCoin add(long value) {
		// The long counts cents, so add(250L) adds 2.50 and add(250.0) adds 250.00.
		return add(valueOf(value));
	}

	@Override
	public DollarCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public DollarCoin subtract(DollarCoin dollarCoin) {
		if (isSameCoin(dollarCoin))
			setValue(getValue().subtract(dollarCoin.getValue()));
		return this;
	}

	@Override
	public DollarCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public DollarCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public DollarCoin multiply(long multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		// Not rounded, so the product's scale is the current scale plus getExponent().
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public DollarCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// With a 2-place exponent, 1.05 times 0.5 is 0.525, which rounds half-down to 0.52.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public DollarCoin multiply(int multiplicand) {
		// Through the double path, so this result is rescaled, unlike multiply(long).
		return multiply((double) multiplicand);
	}

	@Override
	public DollarCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public DollarCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// Example with a 2-place exponent: 10.00 divided by 3 gives 3.33; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public DollarCoin divide(int divisor) {
		return divide((double) divisor);
	}

	/**
	 * "7" is read as 7 cents (0.07) and "7.0" as 7.00 dollars; other text fails in the parse call.
	 */
	public static DollarCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static DollarCoin valueOf(long cents) {
		// 150 cents becomes 1.5 and then 1.50.
		return valueOf((double) cents / 100);
	}

	public static DollarCoin valueOf(int value) {
		// 3 dollars becomes 300L cents, which valueOf(long) turns back into 3.00.
		return valueOf(Math.round((double) value * 100));
	}

	public static DollarCoin valueOf(double value) {
		// 2.345 rounds half-down to 2.34.
		return valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_DOWN));
	}

	public static DollarCoin valueOf(BigDecimal value) {
		// Sole construction point; the BigDecimal is stored with its scale as given.
		DollarCoin dollarCoin = new DollarCoin();
		dollarCoin.setValue(value);
		return dollarCoin;
	}

}
