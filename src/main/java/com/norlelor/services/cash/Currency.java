package com.norlelor.services.cash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only EUR, PLN, MXN, USD and GBP are ISO currencies; BTC and FAC never reach java.util.Currency.
 */
public enum Currency {

    EUR, PLN, MXN, USD, BTC, FAC, GBP;

    private static Map<Currency, String> SYMBOLS;
    private static Map<Currency, String> STRING_CODES;
    public static final String[] EUROZONE_CODES = {"IE", "IT", "LU", "NL",
		    "PT", "GR", "SI", "CY", "MT", "SK", "EE", "LV", "LT", "DE",
		    "AT", "BE", "ES", "FI", "FR"};
    public static final Currency[] TICKER_CURRENCIES = {EUR, PLN, MXN, USD, BTC, FAC};

    static {
	SYMBOLS = new HashMap<>();
	SYMBOLS.put(EUR, "€");
	SYMBOLS.put(PLN, "zł");
	SYMBOLS.put(MXN, "MXN");
	SYMBOLS.put(USD, "$");
	SYMBOLS.put(BTC, "BTC");
	SYMBOLS.put(FAC, "FAIR");
	SYMBOLS.put(GBP, "£");

	STRING_CODES = new HashMap<>();
	STRING_CODES.put(EUR, "EUR");
	STRING_CODES.put(PLN, "PLN");
	STRING_CODES.put(MXN, "MXN");
	STRING_CODES.put(USD, "USD");
	STRING_CODES.put(BTC, "BTC");
	STRING_CODES.put(FAC, "FAIR");
	STRING_CODES.put(GBP, "GBP");
    }


    public String getSymbol() {
	return getSymbol(this);
    }


    public String getCode() {
	return getCode(this);
    }


    public String getName() {
	return getName(this);
    }


    /**
     * Matching is exact against getCode(), so FAC is found by "FAIR". A null code throws
     * NullPointerException at the upper-case checks.
     */
    public static Currency getCurrency(String code) {

	for (Currency currency : Currency.values()) {
	    if (currency.getCode().equals(code)) {
		return currency;
	    }
	}

	// Only "fac" and "eur" are also accepted in any case; "usd" returns null.
	if (code.toUpperCase().equals("FAC")) {
	    return FAC;
	}

	if (code.toUpperCase().equals("EUR")) {
	    return EUR;
	}

	return null;
    }


    public static String getSymbol(Currency currency) {
	return SYMBOLS.get(currency);
    }


    public static String getCode(Currency currency) {
	return  STRING_CODES.get(currency);
    }


    public static String getName(Currency currency) {

	switch (currency) {
	case BTC:
	    return "Bitcoins";
	case FAC:
	    return "Faircoins";
	default:
	    // The locale only selects the currency by country. The name is then localised for the
	    // default locale.
	    java.util.Currency jCurrency = java.util.Currency.getInstance(getLocale(currency));
	    return jCurrency.getDisplayName(Locale.getDefault());
	}
    }


    /**
     * The order follows HashMap iteration, not declaration order. FAC appears as "FAIR".
     */
    public static String[] getAvailableCurrencies() {
	String[] currencies = new String[STRING_CODES.values().size()];
	currencies = STRING_CODES.values().toArray(currencies);
	return currencies;
    }


    public static Currency[] getVCardCurrencies() {
	return new Currency[]{EUR, USD, GBP};
    }


    private static Locale getLocale(Currency currency) {

	switch (currency) {
	case EUR:
	    return new Locale("", "ES");
	case PLN:
	    return new Locale("", "PL");
	case MXN:
	    return new Locale("", "MX");
	case USD:
	    return Locale.US;
	case GBP:
	    return Locale.UK;
	default:
	    return Locale.getDefault();
	}
    }

    /**
     * Returns true if the user is in an eurozone country, at least in theory (if he/she
     * has configured his/her phone with a country locale within the eurozone country
     * codes)
     *
     * @return true if the user is in an eurozone country, false otherwise
     */
    public static boolean isInEurozone() {
	Locale defaultLocale = Locale.getDefault();
	return isInEurozone(defaultLocale);
    }

    /**
     * Returns true if the user is in an eurozone country, at least in theory (if he/she
     * has configured his/her phone with a country locale within the eurozone country
     * codes)
     *
     * @param locale the locale that will be checked
     * 
     * @return true if the user is in an eurozone country, false otherwise
     */
    public static boolean isInEurozone(Locale locale) {
	// A locale with no country gives an empty string, which matches no code.
	String countryCode = locale.getCountry();

	for (String code : EUROZONE_CODES) {
	    if (countryCode.equals(code)) {
		return true;
	    }
	}

	return false;
    }

}
