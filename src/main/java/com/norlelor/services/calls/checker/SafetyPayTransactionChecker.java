/*
 * Builds base + swift/v1/safetypay/<currency>/<id>. The currency is read lower-cased from Settings
 * on each call, and the id is fixed at construction.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.transaction.SafetyPayTransaction;

public class SafetyPayTransactionChecker extends BaseGetApiRequest{
	
	private String transactionId;
	
	public SafetyPayTransactionChecker(SafetyPayTransaction transaction){
		this.transactionId = transaction.getServerId();
	}
	
	@Override
	public String getURL() {
		return super.getURL() +
				"swift/v1/safetypay/" +
				Settings.getCurrency().toString().toLowerCase() +
				"/" +
				this.transactionId;
	}
}
