/*
 * Holds a Polish zloty amount as a BigDecimal in the FiatCoin base class, and each arithmetic call
 * changes this instance and returns it. Every valueOf overload finishes in valueOf(BigDecimal). A
 * long argument is in grosze-sized hundredths, while int and double arguments are whole units,
 * rounded half-down to 2 places.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.FiatCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ZlotiCoin extends FiatCoin<ZlotiCoin> {
	private static final long serialVersionUID = 9145813618964282745L;

	private ZlotiCoin() {
		super(Currency.PLN);
	}

	@Override
	public ZlotiCoin add(ZlotiCoin zlotiCoin) {
		// The addition runs only when isSameCoin accepts the argument; otherwise nothing changes.
		if (isSameCoin(zlotiCoin))
			setValue(getValue().add(zlotiCoin.getValue()));
		return this;
	}

	@Override
	public ZlotiCoin add(long value) {
		// Through valueOf(long), so add(120L) adds 1.20.
		return add(valueOf(value));
	}

	@Override
	public ZlotiCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public ZlotiCoin subtract(ZlotiCoin zlotiCoin) {
		if (isSameCoin(zlotiCoin))
			setValue(getValue().subtract(zlotiCoin.getValue()));
		return this;
	}

	@Override
	public ZlotiCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public ZlotiCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public ZlotiCoin multiply(long multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		// Unrounded, so the result's scale is the current scale plus getExponent().
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public ZlotiCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// Example with a 2-place exponent: 0.15 times 0.5 is 0.075, which rounds half-down to
		// 0.07.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public ZlotiCoin multiply(int multiplicand) {
		// Takes the double path and therefore rounds to getExponent() places.
		return multiply((double) multiplicand);
	}

	@Override
	public ZlotiCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public ZlotiCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// With 2 places, 5.00 divided by 4 is 1.25 exactly; zero throws ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public ZlotiCoin divide(int divisor) {
		return divide((double) divisor);
	}

	/**
	 * "120" gives 1.20 and "120.0" gives 120.00; text that is not a number throws
	 * NumberFormatException.
	 */
	public static ZlotiCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static ZlotiCoin valueOf(long cents) {
		// 120 hundredths becomes 1.2 and then 1.20.
		return valueOf((double) cents / 100);
	}

	public static ZlotiCoin valueOf(int value) {
		// 2 whole units becomes 200L, which comes back as 2.00.
		return valueOf(Math.round((double) value * 100));
	}

	public static ZlotiCoin valueOf(double value) {
		// 7.125 rounds half-down to 7.12.
		return valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_DOWN));
	}

	public static ZlotiCoin valueOf(BigDecimal value) {
		// Sole construction point; the BigDecimal keeps its given scale.
		ZlotiCoin zlotiCoin = new ZlotiCoin();
		zlotiCoin.setValue(value);
		return zlotiCoin;
	}

}
