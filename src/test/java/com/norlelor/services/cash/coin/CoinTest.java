/*
 * Checks the coin classes: which class each currency yields, how each input form is read, the
 * arithmetic and its rounding to the coin's scale, the failures, and the friendly strings. Fiat
 * coins are expected to keep 2 decimals and BTC and FAIR coins 8, so 2.5 is 250 smallest units for
 * fiat and 250000000 for crypto.
 */
package com.norlelor.services.cash.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.cash.coin.base.CryptoCoin;

import org.junit.Test;

import java.math.BigDecimal;

public class CoinTest {

    /**
     * Pairs each currency with the coin class Coin.fromCurrency is expected to return for it.
     */
    private static final Object[][] COINS = {
            {Currency.EUR, EurCoin.class}, {Currency.PLN, ZlotiCoin.class}, {Currency.MXN, PesoCoin.class},
            {Currency.USD, DollarCoin.class}, {Currency.GBP, PoundCoin.class}, {Currency.BTC, BitCoin.class},
            {Currency.FAC, FairCoin.class}};

    @Test
    public void everyCurrencyGivesItsCoinFromEachForm() {
        for (Object[] row : COINS) {
            Currency currency = (Currency) row[0];
            boolean crypto = currency == Currency.BTC || currency == Currency.FAC;
            long smallest = crypto ? 250000000L : 250L;
            // Four inputs that must all give 2.5: a long in smallest units, a double, text with a
            // decimal point read in whole units, and digit-only text read in smallest units.
            Coin[] coins = {Coin.fromCurrency(currency, smallest), Coin.fromCurrency(currency, 2.5),
                    Coin.fromCurrency(currency, "2.5"), Coin.fromCurrency(currency, String.valueOf(smallest))};
            for (Coin coin : coins) {
                assertEquals(row[1], coin.getClass());
                assertEquals(currency, coin.getCurrency());
                assertEquals(2.5, coin.getDoubleValue(), 0);
                assertEquals(smallest, coin.getLongValue());
            }
            // An int is read as whole units, unlike a long: 2 gives 2.0, while 250L gives 2.50 for
            // fiat.
            assertEquals(2.0, Coin.fromCurrency(currency, 2).getDoubleValue(), 0);
            assertEquals("2.50", coins[0].toPlainString());
        }
        // The value is set to the coin's scale, so 2.5 reads back as 2.50, and digit-only "5" is 5
        // smallest FAIR units.
        assertEquals(new BigDecimal("2.50"), EurCoin.valueOf(new BigDecimal("2.5")).getValue());
        assertEquals(new BigDecimal("0.00000005"), FairCoin.valueOf("5").getValue());
    }

    @Test
    public void arithmeticKeepsTheCoinsScale() {
        // add(150L) adds smallest units, 1.50, while the double forms work in whole units: 10 +
        // 2.5 + 1.5 - 1 = 13.00.
        EurCoin eur = EurCoin.valueOf(10.0).add(EurCoin.valueOf(2.5)).add(150L).subtract(1.0);
        assertEquals("13.00", eur.toPlainString());
        // Arithmetic changes eur itself: after multiply(2) it holds 26.00, so divide(4) gives 6.50
        // and the long value 650.
        assertEquals("26.00", eur.multiply(2).toPlainString());
        assertEquals("6.50", eur.divide(4).toPlainString());
        assertEquals(650, eur.getLongValue());

        // 1.5 + 0.5 (50000000 smallest units) - 0.25 = 1.75; multiply(2L) treats 2L as a factor,
        // not smallest units, giving 3.5.
        BitCoin btc = BitCoin.valueOf(1.5).add(50000000L).subtract(BitCoin.valueOf(0.25));
        assertEquals(175000000, btc.getLongValue());
        assertEquals(350000000, btc.multiply(2L).getLongValue());
        assertEquals(175000000, FairCoin.valueOf(3.5).divide(2L).getLongValue());

        assertTrue(EurCoin.valueOf(1.0).isSameCoin(EurCoin.valueOf(2.0)));
        assertFalse(EurCoin.valueOf(1.0).isSameCoin(DollarCoin.valueOf(1.0)));
    }

    @Test
    public void fractionalFactorsAndQuotientsRoundToTheCoinsScale() {
        for (Object[] row : COINS) {
            Currency currency = (Currency) row[0];
            boolean crypto = currency == Currency.BTC || currency == Currency.FAC;
            // Int and long divisors and the double factor all round to the coin's scale, so one
            // third keeps 2 or 8 digits.
            assertEquals(crypto ? "0.33333333" : "0.33", Coin.fromCurrency(currency, 1).divide(3).toPlainString());
            assertEquals(crypto ? "0.33333333" : "0.33", Coin.fromCurrency(currency, 1).divide(3L).toPlainString());
            assertEquals(crypto ? "1.23456789" : "1.23", Coin.fromCurrency(currency, 1).multiply(1.234567891).toPlainString());
        }
        // Both exact halves here come out at the lower cent: 0.10 / 4 = 0.025 gives 0.02 and 1.01
        // × 1.5 = 1.515 gives 1.51.
        assertEquals("0.02", DollarCoin.valueOf(10L).divide(4).toPlainString());
        assertEquals("1.51", EurCoin.valueOf(1.01).multiply(1.5).toPlainString());
    }

    @Test
    public void impossibleValuesThrow() {
        Runnable[] failing = {
                () -> EurCoin.valueOf(1.0).divide(0),
                () -> BitCoin.valueOf(1.0).divide(0L),
                () -> EurCoin.valueOf(""),
                () -> BitCoin.valueOf(""),
                () -> FairCoin.valueOf("")};
        for (Runnable call : failing) {
            try {
                call.run();
                // fail() throws an AssertionError, which is not a RuntimeException, so it escapes
                // the catch below and fails the test.
                fail();
            } catch (RuntimeException expected) {
                // ArithmeticException for a zero divisor, RuntimeException for empty text
            }
        }
    }

    @Test
    public void friendlyStringsShowSymbolOrUnit() {
        // Fiat shows its symbol after the value; crypto shows its code.
        assertEquals("1.05 €", EurCoin.valueOf(1.05).toFriendlyString());
        assertEquals("12.50 £", PoundCoin.valueOf(1250L).toFriendlyString());
        assertEquals("0.00012345 BTC", BitCoin.valueOf(12345L).toFriendlyString());
        assertEquals("1.5 FAIR", FairCoin.valueOf(1.5).toFriendlyString(1, 4));
        // 1.5 BTC is 150000000 with no unit under SATOSHI, 1500000 uBTC under NANO and 1500 mBTC
        // under MICRO.
        assertEquals("150000000", BitCoin.valueOf(1.5).toFriendlyString(CryptoCoin.SATOSHI));
        assertEquals("1500000 uBTC", BitCoin.valueOf(1.5).toFriendlyString(CryptoCoin.NANO));
        assertEquals("1500 mBTC", BitCoin.valueOf(1.5).toFriendlyString(CryptoCoin.MICRO));
        assertEquals("1500 mFAIR", FairCoin.valueOf(1.5).toFriendlyString(FairCoin.MICRO));
        assertEquals("1.50", FairCoin.valueOf(1.5).toFriendlyString(7));
    }
}
