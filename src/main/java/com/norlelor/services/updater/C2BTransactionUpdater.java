package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.C2BTransactionChecker;
import com.norlelor.services.transaction.BankCardTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения полученной с помощью банковской карты, 
 * обеспечивающий обновление сведений об отсутствующих данных о транзакции
 *
 */
public class C2BTransactionUpdater extends TransactionUpdater<BankCardTransaction> {
	
	private static final String TAG = "C2BTransactionUpdater";
	
	/**
	 * Конструктор класса
	 * 
	 * @param viewHolder представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public C2BTransactionUpdater(ViewUpdater<BankCardTransaction> viewHolder, BankCardTransaction transaction) {
		super(viewHolder, transaction);
	}

	/**
	 * Asks the server for the state of the ticket and stores the returned status string as is,
	 * without mapping it through TransactionStatus.
	 */
	@Override
	protected void update() {
		
		final BankCardTransaction transaction = getTransaction();
		
		new ApiRequester(new C2BTransactionChecker(transaction.getTicketId()), new SilentApiHandler(){

			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				// A response without "status" throws JSONException, so nothing is saved or
				// published.
				String status = jsonObject.getString("status");
				
				transaction.setStatus(status);
				
				transaction.save();
				
				publishProgress(transaction);
			}	
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
	}
}
