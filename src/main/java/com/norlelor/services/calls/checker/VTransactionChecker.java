/*
 * Appends cryptocapital/<serverId> to the checker base, which gives base +
 * swift/v1/<currency>/cryptocapital/<id>. The id is read from the transaction on each call.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.base.BaseCheckerApiRequest;
import com.norlelor.services.transaction.VCTransaction;

public class VTransactionChecker extends BaseCheckerApiRequest{

	private VCTransaction transaction;

	public VTransactionChecker(VCTransaction transaction){
		this.transaction = transaction;
	}

	@Override
	public String getURL() {
		return super.getURL() + "cryptocapital/" + this.transaction.getServerId();
	}
}
