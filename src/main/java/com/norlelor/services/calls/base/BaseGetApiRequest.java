package com.norlelor.services.calls.base;

import java.util.HashMap;
import java.util.Map;

public class BaseGetApiRequest extends BaseApiRequest{

	@Override
	public String getMethod() {
		return GET;
	}

	@Override
	public Map<String, String> getParams() {
		// A new map on each call, so subclasses may add to super's.
		return new HashMap<>();
	}

	@Override
	public Map<String, String> getURLParams() {
		return new HashMap<>();
	}

}
