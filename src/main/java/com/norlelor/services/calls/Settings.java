/*
 * Holds process-wide static configuration that the request classes read: the selected currency, a
 * debug server address, a pre-API switch, a version name, and client credentials. Nothing here is
 * per instance, so each setter changes what later getURL and getHeaders calls return for every
 * request. No synchronization guards these fields.
 */
package com.norlelor.services.calls;

import com.norlelor.services.cash.Currency;

public class Settings {
	
	/**
	 * Defaults to BTC. Checker URLs embed the lower-cased toString of this value, and they read it
	 * on each call.
	 */
	private static Currency currency = Currency.BTC;
	
	private static String versionName;
	
	public static final String SPAIN_COUNTRY = "es";
	public static final String POLAND_COUNTRY = "pl";
	
	private static String testAddress;
	
	private static boolean preapiEnable = false;
	
	public static Currency getCurrency() {
		return currency;
	}

	public static void setCurrency(Currency currency) {
		Settings.currency = currency;
	}
	
	public static void setDebugAddress(String ipAddress){
		testAddress = "http://" + ipAddress + "/";
	}

	public static String getTestAddress() {
		return testAddress;
	}

	/**
	 * Test mode means a debug address has been set. In BaseApiRequest.getURL that address takes
	 * priority over the pre-API switch.
	 */
	public static boolean isInTest() {
		return (testAddress != null);
	}

	public static void setVersionName(String version) {
		versionName = version;
	}
	
	public static String getVersionName(){
		return versionName;
	}

	public static boolean isPreapiEnable() {
		return preapiEnable;
	}

	public static void setPreapiEnable(boolean preapiEnable) {
		Settings.preapiEnable = preapiEnable;
	}
	
	
	private static String clientId;
	private static String clientSecret;
	private static String clientToken;
	/**
	 * Unlike the other credentials, the client name starts as an empty string rather than null.
	 */
	private static String clientName = "";

	public static String getClientId() {
		return clientId;
	}

	public static void setClientId(String clientId) {
		Settings.clientId = clientId;
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	public static void setClientSecret(String clientSecret) {
		Settings.clientSecret = clientSecret;
	}

	public static String getClientToken() {
		return clientToken;
	}

	public static void setClientToken(String clientToken) {
		Settings.clientToken = clientToken;
	}

	public static String getClientName() {
		return clientName;
	}

	public static void setClientName(String clientName) {
		Settings.clientName = clientName;
	}
	
	
	
}
