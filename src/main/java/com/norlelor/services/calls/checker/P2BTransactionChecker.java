/*
 * Builds base + swift/v1/paynet_reference/<currency>/<id>. The currency is read from Settings on
 * each call, while the id is captured once in the constructor.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.transaction.PaynetTransaction;

public class P2BTransactionChecker extends BaseGetApiRequest{
	
	private String transactionId;
	
	public P2BTransactionChecker(PaynetTransaction transaction) {
		this.transactionId = transaction.getServerId();
	}
	
	@Override
	public String getURL() {
		return super.getURL()
					+ "swift/v1/"
					+ "paynet_reference/"
					+ Settings.getCurrency().toString().toLowerCase()
					+ "/"
					+ this.transactionId;
	}

}
