/*
 * Checks how MonetaryFormat renders a long held at a given number of decimal places, under minimum
 * and maximum fraction-digit limits, including signs, values below one and out-of-range limits.
 */
package com.norlelor.services.cash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MonetaryFormatTest {

    @Test
    public void formatsWithinTheDigitLimits() {
        assertEquals("1.50", new MonetaryFormat().format(150L, 2));
        assertEquals("1.5", new MonetaryFormat().digits(0, 4).format(150L, 2));
        // 123456 at scale 5 is 1.23456; a maximum of 4 rounds it to 1.2346.
        assertEquals("1.2346", new MonetaryFormat().digits(2, 4).format(123456L, 5));
        assertEquals("1.23456", new MonetaryFormat().digits(2, 8).format(123456L, 5));
        // A single argument sets both limits.
        assertEquals("3.000", new MonetaryFormat().digits(3).format(3000L, 3));
        assertEquals("1500", new MonetaryFormat().digits(0).format(1500L, 0));
    }

    @Test
    public void negativeAndBelowOneUnit() {
        assertEquals("-1.50", new MonetaryFormat().format(-150L, 2));
        assertEquals("0.005", new MonetaryFormat().digits(2, 3).format(5L, 3));
        assertEquals("0.05", new MonetaryFormat().format(5L, 2));
        assertEquals("-0.00000001", new MonetaryFormat().digits(2, 8).format(-1L, 8));
    }

    @Test
    public void limitsAreClamped() {
        // Negative limits are raised to zero, so 1.50 rounds to a whole 2.
        assertEquals("2", new MonetaryFormat().digits(-3, 0).format(150L, 2));
        assertEquals("2", new MonetaryFormat().digits(-1, -1).format(150L, 2));
        // A maximum below the minimum does not cut under the minimum: 1.50 keeps two digits.
        assertEquals("1.50", new MonetaryFormat().digits(2, 1).format(150L, 2));
    }
}
