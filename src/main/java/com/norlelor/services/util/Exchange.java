/*
 * Keeps shared static exchange rates as a table from a source currency to long rates per target
 * currency; put stores a rate, getValueFor reads it back and getCoinValue wraps it as a Coin of
 * the target currency.
 */
package com.norlelor.services.util;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.Coin;

import java.util.HashMap;
import java.util.Map;

public class Exchange 
{
	private static Map<Currency, Map<Currency, Long>> exchanges = new HashMap<Currency, Map<Currency, Long>>();

    // Every currency starts with an empty table of exchange rates
    static
    {
        for(Currency c : Currency.values())
        {
            exchanges.put(c, new HashMap<Currency, Long> ());
        }
    }

	public static void put(Currency in, Currency out, long value)
	{
		exchanges.get(in).put(out, value);
	}

	public static long getValueFor(Currency currency, Currency exchange)
	{
		// The stored Long is unboxed, so a pair never put throws NullPointerException.
		return exchanges.get(currency).get(exchange);
	}

	public static Coin getCoinValue(Currency from, Currency to)
	{
		long value = Exchange.getValueFor(from, to);
		return Coin.fromCurrency(to, value);
	}
}
