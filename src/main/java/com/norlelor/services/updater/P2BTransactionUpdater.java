package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.P2BTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.PaynetTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения полученной с помощью банковской системы
 * PAYNET, c целью переконвертирования в Bitcoin, обеспечивающий обновление
 * транзакции сведений об отсутствующих данных о транзакции
 *
 */
public class P2BTransactionUpdater extends TransactionUpdater<PaynetTransaction> {
	
	private static final String TAG = "P2BTransactionUpdater";

	/**
	 * Конструктор класса
	 * 
	 * @param viewHolder представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public P2BTransactionUpdater(ViewUpdater<PaynetTransaction> viewHolder, PaynetTransaction transaction) {
		super(viewHolder, transaction);
	}

	@Override
	protected void update() {
		
		// The transaction goes to the checker when the request is built, but the handler reads
		// getTransaction() again once the response arrives.
		new ApiRequester(new P2BTransactionChecker(getTransaction()), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				PaynetTransaction transaction = getTransaction();

				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
			
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				// The status is set before update(), so update() receives the transaction already
				// carrying the combined pay-in/pay-out status. The object it returns is the one
				// published.
				transaction.setStatus(status);
				
				transaction = PaynetTransaction.update(transaction, jsonObject);
				
				transaction.save();
				
				publishProgress(transaction);	
				
			}	
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);	
	}
}
