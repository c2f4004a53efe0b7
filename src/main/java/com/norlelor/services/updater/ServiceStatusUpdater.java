package com.norlelor.services.updater;

import android.os.AsyncTask;
import android.os.Handler;

import com.norlelor.services.calls.checker.ServiceStatusChecker;
import com.norlelor.services.cash.Method;
import com.norlelor.services.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер циклического обновления данных о методах платежа,
 * предлагаемых сервисом
 *
 */
public abstract class ServiceStatusUpdater implements Runnable {
	
	/**
	 * Запуск однократного обновления
	 */
	public static final int ONE_EXECUTION = 0;
	/**
	 * Интервал между обновлениями
	 */
	public static final int DEFAULT_DELAY = 60000;
	
	/**
	 * Created without a Looper argument, so the updater must be built on a Looper thread. run()
	 * and the reposting both happen on that thread.
	 */
	private Handler handler;
	private boolean cancel = false;
	private Task<Void> task;
	private long delay;
	
	/**
	 * Конструктор класса
	 * 
	 * @param task задача, выполняемая после загрузки данных с сервера
	 */
	public ServiceStatusUpdater(Task<Void> task){
		handler = new Handler();
		this.task = task;
	}
	
	/**
	 * Запуск циклического обновления
	 * 
	 * @param delay интервал между обновлениями
	 */
	public void start(int delay){
		this.delay = delay;
		handler.post(this);
	}
	
	/**
	 * Запуск циклического обновления с интервалом по умочанию 
	 * {@code ServiceStatusUpdater.DEFAULT_DELAY},
	 * равным одной минуте
	 */
	public void start(){
		// DEFAULT_DELAY is 60000 ms, one minute.
		start(DEFAULT_DELAY);
	}

	@Override
	public void run() {
		// Checked before the request, so after cancel() no further request is sent, even by a run
		// that was already dequeued.
		if(!cancel){
			checkServiceStatus();
			// ONE_EXECUTION schedules no next cycle. Otherwise the next cycle is scheduled when
			// the request starts, not when it finishes. setDelay() affects only cycles scheduled
			// after the call.
			if(delay != ONE_EXECUTION)
				handler.postDelayed(this, delay);
		}
	}

	private void checkServiceStatus() {
		new ServiceStatusChecker(task){

			@Override
			public void onMethodUpdated(Method method, long price, long[] values) {
				// The method is updated before onUpdate, so subclasses also see the new price and
				// values on the method object itself.
				method.setPrice(price);
				method.setValues(values);
				ServiceStatusUpdater.this.onUpdate(method, price, values);
			}

			@Override
			protected void onServiceJSON(JSONObject jsonObject) throws JSONException {
				ServiceStatusUpdater.this.onServiceJSON(jsonObject);				
			}
			
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Выполняется при обновлении данных для каждого метода платежа
	 * 
	 * @param method метод оплаты
	 * @param price цена услуги
	 * @param values массив номиналов
	 */
	public abstract void onUpdate(Method method, long price, long[] values);
	
	/**
	 * Выполняется после загрузки данных о методах платежей
	 * 
	 * @param jsonObject загруженные данные
	 * 
	 * @throws JSONException 	возможные исключения при обработке загруженных данных,
	 * 							связанные с неверным форматом JSON
	 */
	public void onServiceJSON(JSONObject jsonObject) throws JSONException {}
	
	/**
	 * Определение интервала между циклами обновления
	 * 
	 * @param delay интервал между циклами обновления в милиисекундах
	 */
	public void setDelay(long delay) {
		this.delay = delay;
	}	
	
	/**
	 * Остановка цикла обновления
	 */
	public void cancel() {
		cancel = true;
		handler.removeCallbacksAndMessages(null);
	}
}
