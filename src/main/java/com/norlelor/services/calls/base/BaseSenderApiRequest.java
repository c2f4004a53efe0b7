/*
 * Base for send requests under swift/v1/. Each request carries a bearer-token header and a concept
 * parameter.
 */
package com.norlelor.services.calls.base;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.util.TransactionUtils;
import com.sun.istack.NotNull;

import java.util.Map;

public class BaseSenderApiRequest extends BasePostApiRequest{
	
	protected String concept;
	
	/**
	 * The suffix from TransactionUtils.uniqueId() is fixed at construction, so every getParams
	 * call on one instance sends the same concept.
	 */
	public BaseSenderApiRequest(@NotNull String concept){
		this.concept = concept + " - " + TransactionUtils.uniqueId();
	}
	
	@Override
	public String getURL() {
		return super.getURL() + "swift/v1/";
	}
	
	@Override
	public Map<String, String> getHeaders() {
		final Map<String,String> params = super.getHeaders();
		String accessToken = Settings.getClientToken();
		// The Authorization header is skipped when no token is set or when it is empty.
		if(accessToken != null && !accessToken.isEmpty())
			params.put("Authorization", "Bearer ".concat(accessToken));
		return params;
	}
	
	@Override
	public Map<String, String> getParams() {
		final Map<String,String> params = super.getParams();
		params.put("concept", this.concept);
		return params;
	}

}
