/*
 * Checks the Currency enum's lookup by code, its symbols, names and lists, the eurozone test on a
 * locale, and the message of InvalidCurrencyException.
 */
package com.norlelor.services.cash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class CurrencyTest {

    @Test
    public void currenciesAreFoundByCode() {
        for (Currency currency : Currency.values()) {
            // Every constant must be found again from its own code.
            assertEquals(currency, Currency.getCurrency(currency.getCode()));
        }
        // FAC is also reached by its symbol "FAIR" and by lower-case "fac"; lower-case "eur"
        // resolves too, while "usd" is expected to give null.
        assertEquals(Currency.FAC, Currency.getCurrency("FAIR"));
        assertEquals(Currency.FAC, Currency.getCurrency("fac"));
        assertEquals(Currency.EUR, Currency.getCurrency("eur"));
        assertNull(Currency.getCurrency("usd"));
        assertNull(Currency.getCurrency("XYZ"));
    }

    @Test
    public void symbolsNamesAndLists() {
        assertEquals("€", Currency.EUR.getSymbol());
        assertEquals("FAIR", Currency.FAC.getSymbol());
        assertEquals("Bitcoins", Currency.BTC.getName());
        assertEquals("Faircoins", Currency.FAC.getName());
        // USD's name comes from the JDK display name, which depends on the default locale, so it
        // is compared with that rather than with a literal.
        assertEquals(java.util.Currency.getInstance("USD").getDisplayName(), Currency.USD.getName());
        assertEquals(Currency.values().length, Currency.getAvailableCurrencies().length);
        assertTrue(Arrays.asList(Currency.getAvailableCurrencies()).contains("FAIR"));
        // Order matters here: EUR, USD, GBP.
        assertArrayEquals(new Currency[]{Currency.EUR, Currency.USD, Currency.GBP}, Currency.getVCardCurrencies());
    }

    @Test
    public void eurozoneFollowsTheLocaleCountry() {
        assertTrue(Currency.isInEurozone(new Locale("es", "ES")));
        assertTrue(Currency.isInEurozone(Locale.GERMANY));
        assertFalse(Currency.isInEurozone(Locale.UK));
        // A locale with a language but no country is not treated as in the eurozone.
        assertFalse(Currency.isInEurozone(new Locale("es")));
    }

    @Test
    public void invalidCurrencyListsTheAvailableOnes() {
        String message = new InvalidCurrencyException("XYZ").getMessage();
        assertTrue(message.startsWith("The currency 'XYZ' is not allow."));
        // The message appends the available codes, so both FAIR and GBP appear in it.
        assertTrue(message.contains("FAIR"));
        assertTrue(message.contains("GBP"));
    }
}
