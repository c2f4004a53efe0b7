/*
 * Arithmetic contract each Coin subtype fulfils, every operation returning that same subtype: add
 * and subtract take a coin of that type, a long or a double, while multiply and divide take an
 * int, a long or a double.
 */
package com.norlelor.services.cash.coin.base;

public interface MonetaryCoin<Money extends Coin> {
	
	public Money add(Money originalMoney);

	public Money add(long longNumber);

	public Money add(double doubleNumber);

	public Money subtract(Money originalMoney);

	public Money subtract(long longNumber);

	public Money subtract(double doubleNumber);

	public Money multiply(int intNumber);

	public Money multiply(long longNumber);

	public Money multiply(double doubleNumber);

	public Money divide(int intNumber);

	public Money divide(long longNumber);

	public Money divide(double doubleNumber);
		
}
