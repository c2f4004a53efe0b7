package com.norlelor.services.util;

public class TransactionUtils 
{
	// Current time in milliseconds, written in base 36
	public static String uniqueId()
	{
		// Two calls within the same millisecond return the same id. Base 36 writes it with 0-9 and
		// a-z.
		return Long.toString(System.currentTimeMillis(), 36);
	}
}
