/*
 * Refreshes a CoinSEPATransaction from the server. update() sends a checker request built from the
 * transaction. The success handler merges the pay-in and pay-out statuses through the inherited
 * checkStatus(), copies the pay-in received amount and confirmation count, then saves the
 * transaction and publishes it. Each key is read with a throwing getter, so a response missing any
 * of them raises JSONException and nothing is saved or published.
 */
package com.norlelor.services.updater;

import android.util.Log;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.SEPATransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения полученной с помощью банковской системы
 * SEPA, с целью переконвертирования в Bitcoin, обеспечивающий обновление
 * сведений об отсутствующих данных о транзакции
 *
 */
public class CoinSEPATransactionUpdater extends TransactionUpdater<CoinSEPATransaction> {

	private static final String TAG = "CoinSEPATransactionUpdater";
	
	/**
	 * Конструктор класса
	 * 
	 * @param viewUpdater представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информацию об которой требуется обновить
	 */
	public CoinSEPATransactionUpdater(ViewUpdater<CoinSEPATransaction> viewUpdater,
			CoinSEPATransaction transaction) {
		super(viewUpdater, transaction);
	}

	@Override
	protected void update() {

		final CoinSEPATransaction transaction = getTransaction();
		
		new ApiRequester(new SEPATransactionChecker(transaction), new SilentApiHandler(){
		
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				JSONObject payIn = jsonObject.getJSONObject("pay_in_info");
				// pay_out_info is required although only its status is used; amounts come from
				// pay_in_info alone.
				JSONObject payOut = jsonObject.getJSONObject("pay_out_info");
				
				TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
				TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
				TransactionStatus status = checkStatus(payInStatus, payOutStatus);
				
				transaction.setStatus(status);
				
				// The log shows the raw top-level status, not the merged one. If that key is
				// missing, the throw comes after setStatus, leaving the new status in memory but
				// unsaved.
				Log.i(TAG, "id: " + transaction.getServerId() + 
						   ", status: " + jsonObject.getString("status"));
				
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
