/*
 * Builds the base URL followed by api/v1/bankcard/btc/ and the given id. The currency is fixed in
 * the path rather than read from Settings.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.base.BaseGetApiRequest;

public class C2BTransactionChecker extends BaseGetApiRequest{
	
	private String transactionId;
	
	public C2BTransactionChecker(String transactionId) {
		this.transactionId = transactionId;
	}
	
	@Override
	public String getURL() {
		return super.getURL()
					+ "api/v1/bankcard/btc/"
					+ this.transactionId;
	}

}
