package com.norlelor.services.task;

/**
 * @param <T> type of parameter received
 */
public interface Task<T> {
	/**
	 * Called once per delivered value; implementations may receive null.
	 */
	void doTask(T param);
}
