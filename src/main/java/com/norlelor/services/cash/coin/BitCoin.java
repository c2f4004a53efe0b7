/*
 * Holds a Bitcoin amount as a BigDecimal in the CryptoCoin base class, and each arithmetic method
 * changes this instance and returns it so calls can be chained. Instances come only from the
 * static valueOf factories, and every one of them ends in valueOf(BigDecimal). A long input counts
 * satoshis and is divided by 100000000, while int and double inputs count whole coins, rounded
 * half-down to 8 places. The unit-aware string methods format getLongValue() through
 * MonetaryFormat for three units and fall back to toPlainString() for all others.
 */
package com.norlelor.services.cash.coin;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.MonetaryFormat;
import com.norlelor.services.cash.coin.base.CryptoCoin;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BitCoin extends CryptoCoin<BitCoin> {
	private static final long serialVersionUID = -7700216529074891404L;

	private BitCoin() {
		super(Currency.BTC);
	}

	@Override
	public BitCoin add(BitCoin bitCoin) {
		// The value changes only when isSameCoin accepts the argument; otherwise this instance
		// comes back unchanged and no error is raised.
		if (isSameCoin(bitCoin))
			setValue(getValue().add(bitCoin.getValue()));
		return this;
	}

	@Override
	public BitCoin add(long value) {
		// The long goes through valueOf(long), so it counts satoshis: add(150000000L) adds
		// 1.50000000, while add(1.5) adds the same amount as whole coins.
		return add(valueOf(value));
	}

	@Override
	public BitCoin add(double value) {
		return add(valueOf(value));
	}

	@Override
	public BitCoin subtract(BitCoin bitCoin) {
		if (isSameCoin(bitCoin))
			setValue(getValue().subtract(bitCoin.getValue()));
		return this;
	}

	@Override
	public BitCoin subtract(long subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public BitCoin subtract(double subtrahend) {
		return subtract(valueOf(subtrahend));
	}

	@Override
	public BitCoin multiply(long multiplicand) {
		// The product is not rounded back, so its scale is the current scale plus getExponent().
		BigDecimal mult = BigDecimal.valueOf(multiplicand).setScale(getExponent());
		setValue(getValue().multiply(mult));
		return this;
	}

	@Override
	public BitCoin multiply(double multiplicand) {
		BigDecimal mult = BigDecimal.valueOf(multiplicand);
		// Rounds to getExponent() places half-down: with 8 places, 0.00000001 times 0.5 is
		// 0.000000005, which becomes 0.00000000.
		setValue(getValue().multiply(mult).setScale(getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public BitCoin multiply(int multiplicand) {
		// The int takes the double path, so this result is rescaled, unlike multiply(long).
		return multiply((double) multiplicand);
	}

	@Override
	public BitCoin divide(long divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor).setScale(getExponent());
		// Rounds the quotient to getExponent() places, halves going down; a zero divisor throws
		// ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public BitCoin divide(double divisor) {
		BigDecimal div = BigDecimal.valueOf(divisor);
		// As in divide(long), a zero divisor throws ArithmeticException.
		setValue(getValue().divide(div, getExponent(), RoundingMode.HALF_DOWN));
		return this;
	}

	@Override
	public BitCoin divide(int divisor) {
		return divide((double) divisor);
	}

	@Override
	public String toPlainString(int unit) {
		// Units SATOSHI, NANO and MICRO go through MonetaryFormat; any other unit falls back to the
		// plain value
		switch (unit) {
		case SATOSHI:
		case NANO:
		case MICRO:
			// The text is built from getLongValue(), not directly from the BigDecimal value.
			return new MonetaryFormat().digits(0, unit).format(getLongValue(), unit);
		default:
			return toPlainString();
		}
	}

	@Override
	public String toFriendlyString(int unit) {
		// SATOSHI gets no suffix. Units other than SATOSHI, NANO and MICRO fall back to
		// toPlainString().
		switch (unit) {
		case SATOSHI:
			return toPlainString(SATOSHI);
		case NANO:
			return new MonetaryFormat().digits(0, unit).format(getLongValue(), unit) + " uBTC";
		case MICRO:
			return new MonetaryFormat().digits(0, unit).format(getLongValue(), unit) + " mBTC";
		default:
			return toPlainString();
		}
	}

	/**
	 * No dot means satoshis and a dot means coins: "12" gives 0.00000012 and "12.0" gives
	 * 12.00000000. A null input fails at isEmpty, and text that is not a number throws
	 * NumberFormatException.
	 */
	public static BitCoin valueOf(String value) {
		if (value.isEmpty())
			throw new RuntimeException("Impossible parse empty value.");
		if (value.contains("."))
			return valueOf(Double.parseDouble(value));
		return valueOf(Long.parseLong(value));
	}

	public static BitCoin valueOf(long satoshis) {
		// Passes through double, so 150000000 becomes 1.5 and then 1.50000000.
		return valueOf((double) satoshis / 100000000);
	}

	public static BitCoin valueOf(int value) {
		// Counts whole coins: 3 becomes 300000000L, which valueOf(long) turns back into
		// 3.00000000.
		return valueOf(Math.round((double) value * 100000000));
	}

	public static BitCoin valueOf(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 0.123456785 rounds
		// half-down to 0.12345678.
		return valueOf(BigDecimal.valueOf(value).setScale(8, RoundingMode.HALF_DOWN));
	}

	public static BitCoin valueOf(BigDecimal value) {
		// The only place an instance is built; the given BigDecimal keeps whatever scale it has.
		BitCoin bitCoin = new BitCoin();
		bitCoin.setValue(value);
		return bitCoin;
	}

}
