/*
 * Fixes the HTTP method of plain POST requests to POST.
 */
package com.norlelor.services.calls.base;

public class BasePostApiRequest extends BaseApiRequest{

	@Override
	public String getMethod() {
		return POST;
	}

}
