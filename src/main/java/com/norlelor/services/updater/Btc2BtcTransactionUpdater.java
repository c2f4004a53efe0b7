/*
 * Refreshes a stored Bitcoin-to-Bitcoin transaction from the wallet API. update() looks the
 * transaction up by its hash, copies the confirmations and fee into it, saves it and publishes it.
 * When the response carries a block hash, setBlockHeight() sends a second request for that block
 * and stores its height. Each request saves and publishes on its own, so one update can publish
 * the same transaction twice.
 */
package com.norlelor.services.updater;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.request.WalletRequestFactory;
import com.norlelor.services.cash.coin.BitCoin;
import com.norlelor.services.transaction.Btc2BtcTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер транзакции пополнения криптокошелька, обеспечивающий обновление
 * сведений об отсутствующих данных о транзакции, включая количество подтверждений
 * полученных сетью
 *
 */
public class Btc2BtcTransactionUpdater extends TransactionUpdater<Btc2BtcTransaction> {
	
	/**
	 * Конструктор класса
	 * 
	 * @param viewHolder представление, содержащее менеджер представления транзакции
	 * @param transaction транзакция, информация об которой требуется обновить
	 */
	public Btc2BtcTransactionUpdater(ViewUpdater<Btc2BtcTransaction> viewHolder, Btc2BtcTransaction transaction) {
		super(viewHolder, transaction);
	}

	@Override
	protected void update() {
		
		final Btc2BtcTransaction transaction = getTransaction();
		
		ApiRequest request = WalletRequestFactory.checkBtcTransaction(transaction.getTxHash());
		
		new ApiRequester(request, new SilentApiHandler(){

			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				// A response without confirmations records 0 instead of throwing.
				int conf = 0;
				if (jsonObject.has("confirmations")) conf = jsonObject.getInt("confirmations");
				// The block lookup starts before fees is read, so it still runs when a missing
				// fees key throws and skips the save below.
				if (jsonObject.has("blockhash"))
					setBlockHeight(jsonObject.getString("blockhash"));

				transaction.setConfirmations(conf);
				
				// fees comes in whole coins and is scaled by 10^8 and rounded, so 0.00012 becomes
				// 12000.
				BitCoin fee = BitCoin.valueOf(Math.round(jsonObject.getDouble("fees") * 100000000L));
				transaction.setFee(fee.getLongValue());
				
				transaction.save();
								
				publishProgress(transaction);
			}
		}).execute();
	}

	private void setBlockHeight(String blockHash) {
		
		final Btc2BtcTransaction transaction = getTransaction();
	
		ApiRequest request = WalletRequestFactory.checkBlockApiRequest(blockHash);
		
		new ApiRequester(request, new SilentApiHandler(){

			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				long height = jsonObject.getLong("height");
				
				getTransaction().setBlockHeight(height);
				getTransaction().save();
				
				publishProgress(transaction);
			}
			
		}).executeOnExecutor(THREAD_POOL_EXECUTOR);
		
	}

}
