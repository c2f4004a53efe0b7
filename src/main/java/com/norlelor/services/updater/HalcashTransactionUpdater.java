/*
 * Refreshes a HalcashTransaction from the server. update() sends a checker request built from the
 * transaction. The success handler merges the pay-in and pay-out statuses through the inherited
 * checkStatus(), logs the raw top-level status, and takes the received amount and confirmations
 * from pay_in_info. It then saves the transaction and publishes it. Every value is read with a
 * throwing org.json getter, so a missing key aborts the handler before save().
 */
package com.norlelor.services.updater;

import android.util.Log;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.HalcashTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения полученной с помощью банковской системы
 * Halcash, обеспечивающий обновление сведений об отсутствующих данных о транзакции
 *
 */
public class HalcashTransactionUpdater extends TransactionUpdater<HalcashTransaction> {
	
	private static final String TAG = "B2HTransactionUpdater";
	
	/**
	 * Конструктор класс
	 * 
	 * @param viewHolder представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public HalcashTransactionUpdater(ViewUpdater<HalcashTransaction> viewHolder, 
									HalcashTransaction transaction) {
		super(viewHolder, transaction);
	}

	@Override
	protected void update() {

		final HalcashTransaction transaction = getTransaction();
		
		new ApiRequester(new HalcashTransactionChecker(transaction), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
				
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				// The merged status is set before the log reads the top-level status key. If that
				// key is missing, the status change stays in memory without being saved.
				transaction.setStatus(status);
								
				Log.i(TAG, "id: " + transaction.getServerId() + 
						   ", status: " + jsonObject.getString("status"));
				
				// Only pay_in_info supplies amounts; pay_out_info contributes just its status.
				long received = payIn.getLong("received");
				int confirmations = payIn.getInt("confirmations");
				
				transaction.setReceived(received);
				transaction.setConfirmations(confirmations);
				
				transaction.save();
				
				publishProgress(transaction);
				
			}
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
	}
}
