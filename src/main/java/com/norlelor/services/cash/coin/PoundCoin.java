/*
 * Holds a pound sterling amount as a BigDecimal in the FiatCoin base class, and its arithmetic
 * mutates this instance and returns it for chaining. All valueOf overloads end in
 * valueOf(BigDecimal). Long input is pence, while int and double input is whole pounds, rounded
 * half-down to 2 places.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.FiatCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PoundCoin extends FiatCoin<PoundCoin> {
	private static final long serialVersionUID = -6657015814883072596L;

	private PoundCoin() {
		super(Currency.GBP);
	}

	@Override
	public PoundCoin add(PoundCoin poundCoin) {
		// Adds only if isSameCoin accepts the argument; a rejected argument leaves this value as
		// it is and raises no error.
		if (isSameCoin(poundCoin))
			setValue(getValue().add(poundCoin.getValue()));
		return this;
	}

	@Override
	public PoundCoin add(long value) {
		// Pence, through valueOf(long): add(5L) adds 0.05, while add(5.0) adds 5.00.
		return add(valueOf(value));
	}

	@Override
	public PoundCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public PoundCoin subtract(PoundCoin poundCoin) {
		if (isSameCoin(poundCoin))
			setValue(getValue().subtract(poundCoin.getValue()));
		return this;
	}

	@Override
	public PoundCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public PoundCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public PoundCoin multiply(long multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		// No rescale after multiplying, so the scale widens by getExponent().
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public PoundCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// Example with a 2-place exponent: 3.33 times 0.5 is 1.665, which rounds half-down to
		// 1.66.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PoundCoin multiply(int multiplicand) {
		// Cast to double, so this result is rounded, unlike the long overload.
		return multiply((double) multiplicand);
	}

	@Override
	public PoundCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PoundCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// A zero divisor throws ArithmeticException and the stored value is left unchanged.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PoundCoin divide(int divisor) {
		return divide((double) divisor);
	}

	/**
	 * "250" is read as 250 pence (2.50) and "2.5" as 2.50 pounds.
	 */
	public static PoundCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static PoundCoin valueOf(long cents) {
		// 250 pence becomes 2.5 and then 2.50.
		return valueOf((double) cents / 100);
	}

	public static PoundCoin valueOf(int value) {
		// 6 pounds becomes 600L pence, which comes back as 6.00.
		return valueOf(Math.round((double) value * 100));
	}

	public static PoundCoin valueOf(double value) {
		// 1.005 is held as 1.005 and rounds half-down to 1.00.
		return valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_DOWN));
	}

	public static PoundCoin valueOf(BigDecimal value) {
		// Instances are created only here; the scale of the value is kept as passed in.
		PoundCoin poundCoin = new PoundCoin();
		poundCoin.setValue(value);
		return poundCoin;
	}

}
