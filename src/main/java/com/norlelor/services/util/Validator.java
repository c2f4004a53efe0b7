/*
 * Contract for a check that answers whether one string value is acceptable.
 */
package com.norlelor.services.util;

public interface Validator 
{
	public boolean validate(String value);
}
