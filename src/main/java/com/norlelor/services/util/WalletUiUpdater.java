/*
 * Callback contract receiving balances keyed by Currency as double amounts.
 */
package com.norlelor.services.util;

import com.norlelor.services.cash.Currency;

import java.util.Map;

public interface WalletUiUpdater
{
	public void onWalletUpdate(Map<Currency, Double> balances);
}
