/*
 * Builds base + swift/v1/teleingreso/<currency>/<id>. The currency is read lower-cased from
 * Settings on each call, and the id is captured in the constructor.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.transaction.TeleIngresoTransaction;

public class TeleIngresoTransactionChecker extends BaseGetApiRequest {

	private String transactionId;

	public TeleIngresoTransactionChecker(TeleIngresoTransaction transaction){
		this.transactionId = transaction.getServerId();
	}

	@Override
	public String getURL() {
		return super.getURL() + "swift/v1/teleingreso/"
				+ Settings.getCurrency().toString().toLowerCase()
				+ "/"
				+ this.transactionId;
	}

}
