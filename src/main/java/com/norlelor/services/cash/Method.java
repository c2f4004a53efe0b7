/*
 * Defines every way money enters or leaves the system (cash-in buys bitcoins, cash-out sells
 * them), plus helpers that convert each constant to and from a lowercase code, a display name and
 * a currency-dependent tag. Each constant is a single shared instance, so the status, delay, price
 * and values set on it are seen by every caller holding that constant. toMethod and toString are
 * inverses, so toMethod(toString(m)) returns m for every constant. The twelve constants are split
 * between CASH_IN (seven) and CASH_OUT (five), and each one appears in exactly one of the two.
 */
package com.norlelor.services.cash;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.status.ServiceStatus;

import java.util.Arrays;

public enum Method {

    B2BI, B2BO, B2HE, B2HP, B2VC, B2T, C2B, P2B, E2B, T2B, S2B, TI2B;

    /**
     * CASH_IN contains the methods that allows you to put money into the system (buy bitcoins)
     */
    public static final Method[] CASH_IN = {B2BI, C2B, P2B, E2B, T2B, S2B, TI2B};

    /**
     * CASH_OUT contains the methods that allows you take money from the system (sell bitcoins)
     */
    public static final Method[] CASH_OUT = {B2BO, B2HE, B2HP, B2VC, B2T};

    /**
     * Mutable per-constant state; a setter called anywhere changes what every other user of that
     * constant reads.
     */
    private ServiceStatus serviceStatus = ServiceStatus.NO_STATUS;
    private int delay;
    private long price;
    private long[] values;

    public ServiceStatus getStatus() {
	return serviceStatus;
    }


    public int getServiceDelay() {
	return delay;
    }


    /**
     * Returns this so calls can chain, as in m.setServiceDelay(5).setStatus(s).
     */
    public Method setServiceDelay(int delay) {
	this.delay = delay;
	return this;
    }


    public Method setStatus(ServiceStatus status) {
	serviceStatus = status;
	return this;
    }


    public long getPrice() {
	return price;
    }


    public void setPrice(long price) {
	this.price = price;
    }


    /**
     * Returns the same array reference that setValues stored, or null before setValues is called.
     */
    public long[] getValues() {
	return values;
    }


    public void setValues(long[] values) {
	this.values = values;
    }


    @Override
    public String toString() {
	return toString(this);
    }


    /**
     * Linear search over a list view of CASH_IN; isCashOut does the same over CASH_OUT.
     */
    public boolean isCashIn() {
	return Arrays.asList(CASH_IN).contains(this);
    }


    public boolean isCashOut() {
	return Arrays.asList(CASH_OUT).contains(this);
    }


    public String getName() {
	return getName(this);
    }


    public String getTag() {
	return getTag(this);
    }


    public boolean isBtcMethod() {
	return isBtcMethod(this);
    }


    public static String getTag(Method method) {

	// The tag reflects the currency setting at call time. With a currency whose string form is
	// "EUR", C2B gives "bankcard-eur" and B2T gives "eur-sepa".
	String currency = Settings.getCurrency().toString().toLowerCase();

	switch (method) {
	// Both bitcoin directions share the tag "b2b" and ignore the currency, so a tag does not
	// identify a single constant.
	case B2BI:
	case B2BO:
	    return "b2b";
	case B2HE:
	    return currency + "-halcash_es";
	case B2HP:
	    return currency + "-halcash_pl";
	case B2VC:
	    return currency + "-cryptocapital";
	case B2T:
	    return currency + "-sepa";
	case C2B:
	    return "bankcard-" + currency;
	case P2B:
	    return "paynet_reference-" + currency;
	case E2B:
	    return "easypay-" + currency;
	case T2B:
	    return "sepa-" + currency;
	case S2B:
	    return "safetypay-" + currency;
	case TI2B:
	    return "teleingreso-" + currency;
	default:
	    return null;
	}
    }


    public static String getName(Method method) {

	// Several pairs share a name (B2BI/B2BO, B2HE/B2HP), so use toString, not getName, to tell
	// constants apart.
	switch (method) {
	case B2BI:
	    return "Bitcoin wallet";
	case B2BO:
	    return "Bitcoin wallet";
	case B2HE:
	    return "Halcash";
	case B2HP:
	    return "Halcash";
	case B2VC:
	    return "Virtual Card";
	case B2T:
	    return "SEPA Transfer";
	case C2B:
	    return "Bank Card";
	case P2B:
	    return "Paynet";
	case E2B:
	    return "EasyPay";
	case T2B:
	    return "Transfer > Bitcoin";
	case S2B:
	    return "SafetyPay";
	case TI2B:
	    return "TeleIngreso";
	default:
	    return null;
	}
    }


    public static Method toMethod(String stringMethod) {

	// Lowercasing makes matching case-insensitive. A null argument throws NullPointerException,
	// and an unknown code returns null.
	stringMethod = stringMethod.toLowerCase();

	if (stringMethod.equals("b2he")) return B2HE;
	else if (stringMethod.equals("b2hp")) return B2HP;
	else if (stringMethod.equals("b2vc")) return B2VC;
	else if (stringMethod.equals("b2t")) return B2T;
	else if (stringMethod.equals("c2b")) return C2B;
	else if (stringMethod.equals("p2b")) return P2B;
	else if (stringMethod.equals("e2b")) return E2B;
	else if (stringMethod.equals("t2b")) return T2B;
	else if (stringMethod.equals("b2bi")) return B2BI;
	else if (stringMethod.equals("b2bo")) return B2BO;
	else if (stringMethod.equals("s2b")) return S2B;
	else if (stringMethod.equals("ti2b")) return TI2B;

	return null;
    }


    public static String toString(Method method) {

	switch (method) {
	case B2BI:
	    return "b2bi";
	case B2BO:
	    return "b2bo";
	case B2HE:
	    return "b2he";
	case B2HP:
	    return "b2hp";
	case B2VC:
	    return "b2vc";
	case B2T:
	    return "b2t";
	case C2B:
	    return "c2b";
	case P2B:
	    return "p2b";
	case E2B:
	    return "e2b";
	case T2B:
	    return "t2b";
	case S2B:
	    return "s2b";
	case TI2B:
	    return "ti2b";
	default:
	    return null;
	}
    }


    public static boolean isBtcMethod(Method method) {

	// True only for B2BI and B2BO. A null argument throws NullPointerException.
	if (method.equals(B2BI) || method.equals(B2BO)) {
	    return true;
	}

	return false;
    }

}
