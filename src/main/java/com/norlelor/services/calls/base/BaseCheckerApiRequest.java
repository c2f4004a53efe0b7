/*
 * Appends swift/v1/ and the lower-cased currency to the base URL. The currency is read from
 * Settings on every call.
 */
package com.norlelor.services.calls.base;

import com.norlelor.services.calls.Settings;

public class BaseCheckerApiRequest extends BaseGetApiRequest{
	
	@Override
	public String getURL() {
		return super.getURL()
						+ "swift/v1/"
						+ Settings.getCurrency().toString().toLowerCase()
						+ "/";
	}
	
}
