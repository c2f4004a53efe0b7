package com.norlelor.services.cash;

import java.util.Arrays;

/**
 * Invalid currency
 */
public class InvalidCurrencyException extends RuntimeException {
    public InvalidCurrencyException(String currency) {
        // The list of currencies appears in HashMap iteration order.
        super(new StringBuilder().append("The currency '").append(currency).append("' is not allow. Available currencies ").append(Arrays.toString(Currency.getAvailableCurrencies())).toString());
    }}
