/*
 * Extends the checker base with halcash_<country>/<serverId>, which gives base +
 * swift/v1/<currency>/halcash_<country>/<id>.
 */
package com.norlelor.services.calls.checker;

import android.util.Log;

import com.norlelor.services.calls.base.BaseCheckerApiRequest;
import com.norlelor.services.transaction.HalcashTransaction;

public class HalcashTransactionChecker extends BaseCheckerApiRequest{

	private static final String TAG = "HalcashTransactionChecker";

	private HalcashTransaction transaction;

	public HalcashTransactionChecker(HalcashTransaction transaction) {
		this.transaction = transaction;
		// Logs the server id once, when the request is constructed.
		Log.i(TAG, "tx_ID: " + transaction.getServerId());
	}

	@Override
	public String getURL() {
		// Country and server id are read from the held transaction on every call.
		return super.getURL() + "halcash_" + transaction.getCountry().toLowerCase() + "/" + transaction.getServerId();
	}

}
