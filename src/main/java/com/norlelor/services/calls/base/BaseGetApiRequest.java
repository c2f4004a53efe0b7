/*
 * Fixes the HTTP method of plain GET requests to GET.
 */
package com.norlelor.services.calls.base;

public class BaseGetApiRequest extends BaseApiRequest{

	@Override
	public String getMethod() {
		return GET;
	}

}
