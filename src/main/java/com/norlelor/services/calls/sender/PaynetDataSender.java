/*
 * Builds a sender request for a Paynet reference. The current currency is named in the path, and a
 * description, address and integer amount are sent; the base request receives the client name from
 * Settings.
 */
package com.norlelor.services.calls.sender;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseSenderApiRequest;

import java.util.Map;

public class PaynetDataSender extends BaseSenderApiRequest {

	private String btcAddress;
	private String description;
	private int amount;

	public PaynetDataSender(String description, String btcAddress, int amount) {
		super(Settings.getClientName());
		this.description = description;
		this.btcAddress = btcAddress;
		this.amount = amount;
	}
	
	@Override
	public String getURL() {
		// The currency segment comes after the method name here, unlike the SEPA and Halcash
		// senders, which put it first.
		return super.getURL() + "paynet_reference/" + Settings.getCurrency().toString().toLowerCase();
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();

		map.put("description", description);
		map.put("address", btcAddress);
		map.put("amount", String.valueOf(amount));

		return map;
	}
}
