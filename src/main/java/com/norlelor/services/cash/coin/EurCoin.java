/*
 * Holds a euro amount as a BigDecimal in the FiatCoin base class, with arithmetic that updates
 * this instance and returns it for chaining. Each valueOf factory funnels into
 * valueOf(BigDecimal). Long arguments are cents, while int and double arguments are whole euros,
 * rounded half-down to 2 places.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.FiatCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EurCoin extends FiatCoin<EurCoin> {
	private static final long serialVersionUID = -6755951860899354611L;

	private EurCoin() {
		super(Currency.EUR);
	}

	@Override
	public EurCoin add(EurCoin eurCoin) {
		// Does nothing unless isSameCoin accepts the argument, and never reports the skip.
		if (isSameCoin(eurCoin))
			setValue(getValue().add(eurCoin.getValue()));
		return this;
	}

	@Override
	public EurCoin add(long value) {
		// Goes through valueOf(long), so the number is cents: add(99L) adds 0.99.
		return add(valueOf(value));
	}

	@Override
	public EurCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public EurCoin subtract(EurCoin eurCoin) {
		if (isSameCoin(eurCoin))
			setValue(getValue().subtract(eurCoin.getValue()));
		return this;
	}

	@Override
	public EurCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public EurCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public EurCoin multiply(long multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		// No rounding step here; the scale grows by getExponent().
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public EurCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// Half-down rounding: with 2 places, 0.03 times 0.5 is 0.015, which becomes 0.01.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public EurCoin multiply(int multiplicand) {
		// Converted to double, so the result is rounded to getExponent() places.
		return multiply((double) multiplicand);
	}

	@Override
	public EurCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public EurCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// A divisor of 0.0 throws ArithmeticException before any value is set.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public EurCoin divide(int divisor) {
		return divide((double) divisor);
	}

	/**
	 * "99" means 99 cents (0.99) and "99.5" means 99.50 euros; null fails at isEmpty.
	 */
	public static EurCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static EurCoin valueOf(long cents) {
		// 1999 cents becomes 19.99.
		return valueOf((double) cents / 100);
	}

	public static EurCoin valueOf(int value) {
		// Whole euros: 4 becomes 400L cents, which comes back as 4.00.
		return valueOf(Math.round((double) value * 100));
	}

	public static EurCoin valueOf(double value) {
		// BigDecimal.valueOf(0.125) is 0.125, which rounds half-down to 0.12.
		return valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_DOWN));
	}

	public static EurCoin valueOf(BigDecimal value) {
		// Every instance is built here, keeping the BigDecimal's scale unchanged.
		EurCoin eurCoin = new EurCoin();
		eurCoin.setValue(value);
		return eurCoin;
	}

}
