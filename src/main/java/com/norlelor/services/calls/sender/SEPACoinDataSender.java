/*
 * Builds a sender request for a bank transfer. The lowercased current currency is appended after
 * "bank_transfer/", and the amount, country and address are sent alongside the base sender
 * parameters.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;
import com.sun.istack.NotNull;

import java.util.Map;

public class SEPACoinDataSender extends BaseSenderApiRequest {

	private String btcAddress;
	private String country;
	private int amount;

	public SEPACoinDataSender(int amount, String country, String btcAddress, @NotNull String concept) {
		// The caller's concept is handed to the base constructor, where some other senders pass
		// the client name from Settings.
		super(concept);
		this.amount = amount;
		this.country = country;
		this.btcAddress = btcAddress;
	}
	
	@Override
	public String getURL() {
		return super.getURL() + "bank_transfer/" + Settings.getCurrency().toString().toLowerCase();
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();

		map.put("amount", String.valueOf(amount));
		map.put("country", country);
		map.put("btc_address", btcAddress);

		return map;
	}
}
