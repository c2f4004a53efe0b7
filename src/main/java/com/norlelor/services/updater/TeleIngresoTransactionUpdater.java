/*
 * Refreshes a TeleIngresoTransaction from the server. update() sends a checker request built from
 * the transaction. The success handler sets the status that the inherited checkStatus() merges
 * from pay_in_info and pay_out_info. It then passes the transaction and the response to
 * TeleIngresoTransaction.update(), and saves and publishes the object that call returns.
 */
package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.TeleIngresoTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.TeleIngresoTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения, полученной с помощью банковской системы
 * TeleIngreso, обеспечивающий обновление сведений об отсутствующих данных о транзакции
 *
 */
public class TeleIngresoTransactionUpdater extends TransactionUpdater<TeleIngresoTransaction> {

	/**
	 * Конструктор класс
	 * 
	 * @param viewUpdater представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public TeleIngresoTransactionUpdater(ViewUpdater<TeleIngresoTransaction> viewUpdater,
			TeleIngresoTransaction transaction) {
		super(viewUpdater, transaction);
	}

	@Override
	protected void update() {
		
		new ApiRequester(new TeleIngresoTransactionChecker(getTransaction()), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				TeleIngresoTransaction transaction = getTransaction();
				
				// A missing info object throws before anything is set, so a malformed response
				// changes nothing.
				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
				
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				transaction.setStatus(status);
				
				// Status is set before update() runs, unlike the EasyPay updater, where it is set
				// after. So the response applied by update() has the last word on any field both
				// touch, and the saved object is whichever one update() returns.
				transaction = TeleIngresoTransaction.update(transaction, jsonObject);
				
				transaction.save();
				
				publishProgress(transaction);			
				
			}	
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
	}
}
