/*
 * Base for fiat coins that fixes the exponent at two, so amounts keep two decimal places.
 */
package com.norlelor.services.cash.coin.base;

import com.norlelor.services.cash.Currency;

public abstract class FiatCoin<Fiat extends FiatCoin> extends Coin<Fiat> {

	private static final long serialVersionUID = 9028249246653830273L;
	
	protected FiatCoin(Currency currency) {
		super(currency);
		setExponent(2);
	}
	
}
