/*
 * Unchecked exception whose message names the rejected currency and lists what
 * Currency.getAvailableCurrencies() returns.
 */
package com.norlelor.services.cash;

import java.util.Arrays;

/**
 * Invalid currency
 */
public class InvalidCurrencyException extends RuntimeException {
    public InvalidCurrencyException(String currency) {
        super("The currency '" + currency + "' is not allow. Available currencies " + Arrays.toString(Currency.getAvailableCurrencies()));
    }}
