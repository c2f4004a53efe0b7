/*
 * Refreshes an EasyPayTransaction from the server. update() sends a checker request built from the
 * transaction. On success, EasyPayTransaction.update() first applies the response. The pay-in and
 * pay-out statuses are then merged through the inherited checkStatus() and set, and the result is
 * saved and published.
 */
package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.EasyPayTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.EasyPayTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения, полученной с помощью банковской системы
 * EasyPay, обеспечивающий обновление сведений об отсутствующих данных о транзакции
 *
 */
public class EasyPayTransactionUpdater extends TransactionUpdater<EasyPayTransaction> {

	/**
	 * Конструктор класса
	 * 
	 * @param viewUpdater представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public EasyPayTransactionUpdater(ViewUpdater<EasyPayTransaction> viewUpdater,
			EasyPayTransaction transaction) {
		super(viewUpdater, transaction);
	}

	@Override
	protected void update() {
		
		new ApiRequester(new EasyPayTransactionChecker(getTransaction()), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				EasyPayTransaction transaction = getTransaction();
				
				// The object update() returns replaces the local reference and is the one saved
				// and published. Because the status is set afterwards, the merged status wins over
				// any status update() wrote.
				transaction = EasyPayTransaction.update(transaction, jsonObject);
				
				// A missing pay_in_info or pay_out_info throws after update() has run, so its
				// changes are not saved.
				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
				
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				transaction.setStatus(status);
				
				transaction.save();
				
				publishProgress(transaction);				
				
			}
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);		
	}

}
