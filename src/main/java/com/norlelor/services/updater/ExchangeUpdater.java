/*
 * Polls exchange rates through an Android Handler and stores them in Exchange. Each run sends one
 * request per Currency value and, without waiting for replies, reposts itself after delay
 * milliseconds: 180000 unless start(int) set another value. Each reply's data object fills the row
 * for its input currency through updateExchanges(). cancel() sets a flag and clears the handler
 * queue.
 */
package com.norlelor.services.updater;

import android.os.AsyncTask;
import android.os.Handler;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.request.ExchangeApiRequest;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.util.Exchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class ExchangeUpdater implements Runnable {
	
	private Handler handler;
	private boolean cancel = false;
	private int delay = 180000;
	
	public ExchangeUpdater() {
		handler = new Handler();
	}
	
	public void start(){
		handler.post(this);
	}
	
	public void start(int delay){
		this.delay = delay;
		handler.post(this);
	}

	@Override
	public void run() {
		checkExchange();
		if(!cancel){
			handler.postDelayed(this, delay);
		}
	}

	private void checkExchange() {
		for(final Currency c : Currency.values()) {
			new ApiRequester(new ExchangeApiRequest(c.getCode()),
					new SilentApiHandler(){
				
				@Override
				public void onOkResponse(JSONObject jsonObject)
						throws JSONException {												
					updateExchanges(c, jsonObject.getJSONObject("data"));
				}				
			})
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	private void updateExchanges(Currency c, JSONObject jsonObject){
		for(final Currency ex : Currency.values()){
			
			// The value is in the output coin's smallest units: 10^8 for BTC or FAC, 100 otherwise.
			// A price of 0.5 gives 50000000 for crypto output and 50 for fiat; a fiat price of
			// 1.2345 truncates to 123.
			boolean inIsCrypto = c.equals(Currency.BTC) || c.equals(Currency.FAC);
			boolean outIsCrypto = ex.equals(Currency.BTC) || ex.equals(Currency.FAC);
			String inCode = c.equals(Currency.FAC) ? "FAC" : c.getCode();
			String exCode = ex.equals(Currency.FAC) ? "FAC" : ex.getCode();
			
			// A currency paired with itself gets its own unit amount, 10^8 or 100, without reading
			// the response.
			if(ex.equals(c)){
				if(inIsCrypto)
					Exchange.put(c, ex, 100000000L); 
				else 
					Exchange.put(c, ex, 100L);
			} else 	try{
				// The key is the output code, then "x", then the input code. If that key is absent
				// or not numeric, getDouble throws and only that pair is skipped, while the loop
				// carries on with the remaining currencies.
				double price = jsonObject.getDouble(exCode + "x" + inCode);
				long val = 0;
				
				if(outIsCrypto) val = BigDecimal.valueOf(price).movePointRight(8).longValue();
				else val = BigDecimal.valueOf(price).movePointRight(2).longValue();
				
				Exchange.put(c, ex, val);
			} catch (JSONException e){}
		}
	}
	
	public void cancel() {
		cancel = true;
		handler.removeCallbacksAndMessages(null);
	}
}
