package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.T2BTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.SEPACoinTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения полученной с помощью банковского перевода,
 * с целью переконвертирования в Bitcoin, обеспечивающий обновление
 * сведений об отсутствующих данных о транзакции
 *
 */
public class T2BTransactionUpdater extends TransactionUpdater<SEPACoinTransaction> {

	/**
	 * Конструктор класса
	 * 
	 * @param viewUpdater представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public T2BTransactionUpdater(ViewUpdater<SEPACoinTransaction> viewUpdater,
			SEPACoinTransaction transaction) {
		super(viewUpdater, transaction);
	}

	@Override
	protected void update() {

		final SEPACoinTransaction transaction = getTransaction();
		
		new ApiRequester(new T2BTransactionChecker(transaction.getTicketId()), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				// "status" and "received" are required; if either is missing, JSONException is
				// thrown before save().
				String apiStatus = jsonObject.getString("status");
				
				TransactionStatus status = TransactionStatus.getStatus(apiStatus);
				
				transaction.setReceived(jsonObject.getLong("received"));
				
				// Money already received with an OK status is shown as RECEIVED. For example,
				// received 5000 with OK gives RECEIVED, while received 0 keeps the raw API status
				// string.
				if (jsonObject.getLong("received") > 0 && 
						status.equals(TransactionStatus.OK)) 
					transaction.setStatus(TransactionStatus.RECEIVED);
				else
					transaction.setStatus(apiStatus);
				
				transaction.save();
				
				publishProgress(transaction);
				
			}	
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
	}
}
