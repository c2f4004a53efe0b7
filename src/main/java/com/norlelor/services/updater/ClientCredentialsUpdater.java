/*
 * Keeps the client access token current by rerunning itself through an Android Handler bound to
 * the constructing thread's looper. start() posts the first run at once. Each run requests a new
 * token, stores it in Settings, calls the optional callback and reposts itself. stop() sets a flag
 * and clears the handler queue, so neither a queued run nor a later one sends a request.
 */
package com.norlelor.services.updater;

import android.os.AsyncTask;
import android.os.Handler;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.request.ClientTokenApiRequest;
import com.norlelor.services.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер циклического обновления ключа доступа к серверу
 *
 */
public class ClientCredentialsUpdater implements Runnable {
	
	private Handler handler;
	private boolean stop = false;
	private Task<Void> callback;
	
	/**
	 * Конструктор класса
	 */
	public ClientCredentialsUpdater() {
		handler = new Handler();
	}
	
	/**
	 * Конструктор класса
	 * 
	 * @param callback задача, выполняемая после обновления ключа доступа
	 */
	public ClientCredentialsUpdater(Task<Void> callback) {
		handler = new Handler();
		this.callback = callback;
	}
	
	@Override
	public void run() {
		
		if (stop) return;
		
		new ApiRequester(new ClientTokenApiRequest(), new SilentApiHandler() {
			
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				
				String accessToken = jsonObject.getString("access_token");
				
				Settings.setClientToken(accessToken);
				
				if (callback != null) callback.doTask(null);
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// The next run is posted as soon as the request is sent, so a failed request is simply
		// retried one cycle later.
		handler.postDelayed(this, 3500000); // 58mins
	}
	
	/**
	 * Запуск обновления ключа
	 */
	public void start(){
		handler.post(this);
	}

	/**
	 * Остановка обновления ключа
	 */
	public void stop() {
		
		stop = true;
		
		handler.removeCallbacksAndMessages(null);
	}
	
}
