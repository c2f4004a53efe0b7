/*
 * Holds a Mexican peso amount as a BigDecimal in the FiatCoin base class, and each operation
 * changes this instance in place and returns it. Every static valueOf route ends in
 * valueOf(BigDecimal). A long is read as hundredths, while int and double are read as whole pesos
 * and rounded half-down to 2 places.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.FiatCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PesoCoin extends FiatCoin<PesoCoin> {
	private static final long serialVersionUID = -5203572929058139116L;

	private PesoCoin() {
		super(Currency.MXN);
	}

	@Override
	public PesoCoin add(PesoCoin pesoCoin) {
		// The sum is applied only when isSameCoin accepts the argument; otherwise the value stays
		// as it was.
		if (isSameCoin(pesoCoin))
			setValue(getValue().add(pesoCoin.getValue()));
		return this;
	}

	@Override
	public PesoCoin add(long value) {
		// A long counts hundredths: subtract(50L) and add(50L) move the value by 0.50.
		return add(valueOf(value));
	}

	@Override
	public PesoCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public PesoCoin subtract(PesoCoin pesoCoin) {
		if (isSameCoin(pesoCoin))
			setValue(getValue().subtract(pesoCoin.getValue()));
		return this;
	}

	@Override
	public PesoCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public PesoCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public PesoCoin multiply(long multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		// Left unrounded, so the result's scale is the current scale plus getExponent().
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public PesoCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// Example with a 2-place exponent: 2.50 times 1.1 is 2.750, which is set to 2.75.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PesoCoin multiply(int multiplicand) {
		// Uses the double path, so the value is rescaled to getExponent() places.
		return multiply((double) multiplicand);
	}

	@Override
	public PesoCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PesoCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// With 2 places, 1.00 divided by 8 is 0.125, which rounds half-down to 0.12; zero throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public PesoCoin divide(int divisor) {
		return divide((double) divisor);
	}

	/**
	 * The presence of a dot picks the unit: "500" means 5.00 and "500.0" means 500.00.
	 */
	public static PesoCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static PesoCoin valueOf(long cents) {
		// 12345 hundredths becomes 123.45.
		return valueOf((double) cents / 100);
	}

	public static PesoCoin valueOf(int value) {
		// 8 pesos becomes 800L, which comes back through valueOf(long) as 8.00.
		return valueOf(Math.round((double) value * 100));
	}

	public static PesoCoin valueOf(double value) {
		// Rounds half-down to 2 places: 0.005 becomes 0.00.
		return valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_DOWN));
	}

	public static PesoCoin valueOf(BigDecimal value) {
		// The only constructor call; the BigDecimal is stored without rescaling.
		PesoCoin pesoCoin = new PesoCoin();
		pesoCoin.setValue(value);
		return pesoCoin;
	}

}
