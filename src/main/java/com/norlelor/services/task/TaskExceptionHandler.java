/*
 * Runs a Task on published progress values that are Exceptions.
 */
package com.norlelor.services.task;

public abstract class TaskExceptionHandler<Params, Result> extends TaskExecutor<Params, Exception, Result> {

	public TaskExceptionHandler(Task<Exception> task) {
		super(task);
	}
}
