package com.norlelor.services.calls.base;

import java.util.HashMap;
import java.util.Map;

public class BasePostApiRequest extends BaseApiRequest{

	@Override
	public String getMethod() {
		return POST;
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
