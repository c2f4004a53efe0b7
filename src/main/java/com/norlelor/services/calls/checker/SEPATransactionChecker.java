/*
 * Appends sepa/<serverId> to the checker base, which gives base + swift/v1/<currency>/sepa/<id>.
 * The server id is read from the held transaction on every call.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.calls.base.BaseCheckerApiRequest;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.sun.istack.NotNull;

public class SEPATransactionChecker extends BaseCheckerApiRequest{

	private CoinSEPATransaction transaction;

	public SEPATransactionChecker(@NotNull CoinSEPATransaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public String getURL() {
		return super.getURL() + "sepa/" + this.transaction.getServerId();
	}

}
