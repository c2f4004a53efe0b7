/*
 * Collects fixed string constants so each text is spelled the same wherever it is used, grouped by
 * blank lines: a camelCase pair, a large set of snake_case names, status words, credential and
 * token names, device entries, per-currency fee and price names, and a final mixed set. As
 * compile-time constants their values are copied into each class that uses them when it is
 * compiled, so changing a value means recompiling those classes too. Some values use snake_case
 * and others camelCase, so any comparison must match a value exactly as written.
 */
package com.norlelor.services.util;

public class Tags
{
	/**
	 * These two values use camelCase, unlike the snake_case group below.
	 */
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";

	/**
	 * This group is in alphabetical order of constant name.
	 */
	public static final String ALLOWED_SERVICES = "allowed_services";
	public static final String AMOUNT = "amount";
	public static final String BARCODE = "barcode";
	public static final String BASE64_IMAGE = "base64_image";
	public static final String BTC = "btc";
	public static final String BTC_ADDRESS = "btc_address";
	public static final String BTC_ADDRESSES = "btc_addresses";
	public static final String CONFIRMATIONS = "confirmations";
	public static final String COUNTRY = "country";
	public static final String CURRENCY = "currency";
	public static final String CYPHER_DATA = "cypher_data";
	public static final String DATA = "data";
	public static final String DEFAULT_CURRENCY = "default_currency";
	public static final String DESCRIPTION = "description";
	public static final String DEVICES = "devices";
	public static final String EMAIL = "email";
	public static final String ERROR = "error";
	public static final String EXPIRATION_DATE = "expiration_date";
	public static final String EXPIRES_IN = "expires_in";
	public static final String FEES = "fees";
	public static final String FIXED = "fixed";
	public static final String GCM_GROUP_KEY = "gcm_group_key";
	public static final String LIMIT_COUNTS = "limit_counts";
	public static final String MESSAGE = "message";
	public static final String NAME = "name";
	/**
	 * Holds the same text as PASSWORD below, so the two constants are interchangeable wherever
	 * they are compared or used as map keys.
	 */
	public static final String PASSWORD_RESPONSE = "password";
	public static final String PHONE = "phone";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String PHONE_PREFIX = "phone_prefix";
	public static final String PIN = "pin";
	public static final String PREFIX = "prefix";
	public static final String PRICE = "price";
	public static final String ROLES = "roles";
	public static final String STATUS = "status";
	public static final String TICKET_ID = "ticket_id";
	public static final String TIMEOUT = "timeout";
	public static final String URL = "url";
	public static final String USER = "user";
	public static final String VALUES = "values";
	public static final String VARIABLE = "variable";
	public static final String WALLETS = "wallets";

	/**
	 * Lower-case status words such as "ok", "pending" and "expired".
	 */
	public static final String CREATED = "created";
	public static final String EXPIRED = "expired";
	public static final String OK = "ok";
	public static final String PENDING = "pending";
	public static final String RECEIVED = "received";
	public static final String SENT = "sent";
	public static final String SUCCESS = "success";

	/**
	 * Names matching OAuth 2.0 token request and response fields; CLIENT_CREDENTIALS is a
	 * grant_type value rather than a field name.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ADDRESS = "address";
	public static final String CLIENT_CREDENTIALS = "client_credentials";
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String CYPHER_WALLET = "cypher_wallet";
	public static final String GRANT_TYPE = "grant_type";
	public static final String PASSWORD = "password";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String SALT = "salt";
	public static final String USERNAME = "username";

	/**
	 * Entries are again alphabetical within the group.
	 */
	public static final String ARCHIVE = "archive";
	public static final String DEVICE_ID = "device_id";
	public static final String GCM_TOKEN = "gcm_token";
	public static final String LABEL = "label";

	/**
	 * Per-currency names end in _eur, _mxn or _pln; PRICE_ZLOTI is the exception, its text ending
	 * in "_zl".
	 */
	public static final String CASH_METHOD = "cash_method";
	public static final String EXCEPTION = "exception";
	public static final String EXCHANGE_METHOD = "exchange_method";
	public static final String FIXED_FEE_EUR = "fixed_fee_eur";
	public static final String FIXED_FEE_MXN = "fixed_fee_mxn";
	public static final String FIXED_FEE_PLN = "fixed_fee_pln";
	public static final String INCORRECT_PIN = "incorrect_pin";
	public static final String INPUT = "input";
	public static final String METHOD = "method";
	public static final String METHOD_LOGIN = "method_login";
	public static final String MIN_CONFIRMATIONS = "min_confirmations";
	public static final String PRICE_EUR = "price_eur";
	public static final String PRICE_ZLOTI = "price_zl";
	public static final String RECOVER_WALLET = "recover_wallet";
	public static final String TERMS = "terms";
	public static final String VALUES_EUR = "values_eur";
	public static final String VALUES_MXN = "values_mxn";
	public static final String VALUES_PLN = "values_pln";
	public static final String VARIABLE_FEE_EUR = "variable_fee_eur";
	public static final String VARIABLE_FEE_MXN = "variable_fee_mxn";
	public static final String VARIABLE_FEE_PLN = "variable_fee_pln";

	/**
	 * This last group is unsorted; ACTIVITY_CHOOSE_FIRST_USE, AUTOCLEAR_HISTORY_LIST and
	 * IS_FIRST_USE hold camelCase text unlike their constant names.
	 */
	public static final String USER_LOGGED = "user_logged";
	public static final String MNEMONIC_CODE = "mnemonic_code";
	public static final String MODE = "mode";
	public static final String ID = "id";
	public static final String FEE_CALCULATOR = "fee_calculator";
	public static final String ACTIVITY_CHOOSE_FIRST_USE = "choose_activity_isFirstUse";
	public static final String AUTOCLEAR_HISTORY_LIST = "autoClearList";
	public static final String COUNTRY_CODE = "country_code";
	public static final String IS_FIRST_USE = "isFirstUse";
	public static final String FAVOURITE_CASH_METHODS = "favourite_cash_methods";
	public static final String TYPE = "type";
	public static final String FROM = "from";
	public static final String TO = "to";
	public static final String DEVICE_LABEL = "device_label";
}
