/*
 * Defines the kinds of wallet operation and the methods for moving value in and out, each with an
 * English display label. Every toString overload maps one enum constant to its label through a
 * switch, and the array builders apply it over values(), so index i of a label array matches the
 * constant with ordinal i.
 */
package com.norlelor.services.util;

public class WalletMethod
{
	public static enum Type
	{
		CASH_IN, CASH_OUT
	}

	public static enum In
	{
		WALLET, BANK_CARD, PAYNET, EASYPAY
	}
	
	public static enum Out
	{
		WALLET, HALCASH, BANK_TRANSFER
	}
	
	public static String toString(In method)
	{
		// Stays empty only for a constant the switch does not list; a null argument throws
		// NullPointerException at the switch.
		String string = "";

		switch(method)
		{
			case WALLET: string = "Wallet"; break;
			case BANK_CARD: string = "Bank card"; break;
			case PAYNET: string = "Paynet"; break;
			case EASYPAY: string = "EasyPay"; break;
		}
		
		return string;
	}
	
	public static String toString(Out method)
	{
		String string = "";

		switch(method)
		{
			case WALLET: string = "Wallet"; break;
			case HALCASH: string = "HalCash"; break;
			case BANK_TRANSFER: string = "Bank transfer"; break;
		}

		return string;
	}
	
	public static String toString(Type type)
	{
		String string = "";
		
		switch(type)
		{
		case CASH_IN: string = "Cash In"; break;
		case CASH_OUT: string = "Cash Out"; break;
		}
		
		return string;
	}

	public static String[] getInToStringArray()
	{
		In[] methods = In.values();
		// Sized from values(), so a new constant gets a slot automatically, showing "" until the
		// switch gives it a label.
		String[] strings = new String[methods.length];

		for(int x = 0; x < strings.length; x++)
		{
			strings[x] = toString(methods[x]);
		}

		return strings;
	}

	public static String[] getOutToStringArray()
	{
		Out[] methods = Out.values();
		String[] strings = new String[methods.length];

		for(int x = 0; x < strings.length; x++)
		{
			strings[x] = toString(methods[x]);
		}

		return strings;
	}
	
	public static String[] getTypesToStringArray()
	{
		Type[] types = Type.values();
		String[] strings = new String[types.length];

		for(int x = 0; x < strings.length; x++)
		{
			strings[x] = toString(types[x]);
		}

		return strings;
	}
}
