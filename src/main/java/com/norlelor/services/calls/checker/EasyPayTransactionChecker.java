/*
 * Builds base + swift/v1/easypay/<currency>/<id>. The currency comes lower-cased from Settings
 * each time the URL is built.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.transaction.EasyPayTransaction;

public class EasyPayTransactionChecker extends BaseGetApiRequest{
	
	private String transactionId;
	
	public EasyPayTransactionChecker(EasyPayTransaction transaction){
		// The server id is captured once here, so later changes to the transaction do not reach
		// the URL.
		this.transactionId = transaction.getServerId();
	}
	
	@Override
	public String getURL() {
		return super.getURL() + "swift/v1/easypay/"
							 + Settings.getCurrency().toString().toLowerCase()
							 + "/"
							 + this.transactionId;
	}
	
}
