/*
 * Adapts AsyncTask progress publishing to a Task callback: each published progress value reaches
 * the task in order, and a publish call with no values calls it once with null.
 */
package com.norlelor.services.task;

import android.os.AsyncTask;

public abstract class TaskExecutor<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private static final String TAG = "TaskExecutor";

	private Task<Progress> task;

	/**
	 * TaskExecutor constructor
	 *
	 * @param task to do once executed
	 */
	public TaskExecutor(Task<Progress> task) {
		this.task = task;
	}

	@Override
	public void onProgressUpdate(Progress... values) {
		for (Progress progress : values){
			task.doTask(progress);
		}

		if (values.length == 0){
			task.doTask(null);
		}
	}
}
