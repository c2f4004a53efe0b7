/*
 * Builds base + bank_transfer/btc/<ticketId>. Unlike the other checkers it adds no swift/v1/
 * segment and ignores the selected currency.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.base.BaseGetApiRequest;

public class T2BTransactionChecker extends BaseGetApiRequest{
	
	private String ticketId;
	
	public T2BTransactionChecker(String ticketId) {
		this.ticketId = ticketId;
	}

	@Override
	public String getURL() {
		return super.getURL()
					+ "bank_transfer/btc/"
					+ ticketId;
	}
}
