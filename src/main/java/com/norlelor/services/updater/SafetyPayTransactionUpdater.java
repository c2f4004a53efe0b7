/*
 * Refreshes a SafetyPayTransaction from the server. update() sends a checker request built from
 * the transaction. On success, the handler merges the pay-in and pay-out statuses through the
 * inherited checkStatus() and sets that status. It then lets SafetyPayTransaction.update() apply
 * the rest of the response, and saves and publishes whatever that call returns.
 */
package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.SafetyPayTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.SafetyPayTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения, полученной с помощью банковской системы
 * SafetyPay, обеспечивающий обновление сведений об отсутствующих данных о транзакции
 *
 */
public class SafetyPayTransactionUpdater extends TransactionUpdater<SafetyPayTransaction> {

	/**
	 * Конструктор класс
	 * 
	 * @param viewUpdater представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public SafetyPayTransactionUpdater(ViewUpdater<SafetyPayTransaction> viewUpdater,
			SafetyPayTransaction transaction) {
		super(viewUpdater, transaction);
	}

	@Override
	protected void update() {
		
		new ApiRequester(new SafetyPayTransactionChecker(getTransaction()), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				SafetyPayTransaction transaction = getTransaction();
				
				// Both info objects are required. If either is missing, getJSONObject throws
				// before the transaction is touched.
				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
				
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				transaction.setStatus(status);
				
				// The returned object replaces the local reference, so the merged status set above
				// survives only if update() keeps it on the object it returns.
				transaction = SafetyPayTransaction.update(transaction, jsonObject);
				
				transaction.save();
				
				publishProgress(transaction);				
				
			}
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

}
