/*
 * Builds a sender request to the cryptocapital endpoint of the current currency and sends the
 * amount and email. The base request receives the client name from Settings.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;

import java.util.Map;

public class VCardDataSender extends BaseSenderApiRequest {

	private String email;
	private String currency;
	private long amount;

	public VCardDataSender( String email, long amount) {
		super(Settings.getClientName());
		this.email = email;
		this.amount = amount;
	}
	
	@Override
	public String getURL() {
		return super.getURL() + Settings.getCurrency().toString().toLowerCase() + "/cryptocapital";
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();

		// Only the amount and email go into the parameters.
		map.put("amount", String.valueOf(amount));
		map.put("email", email);

		return map;
	}
}
