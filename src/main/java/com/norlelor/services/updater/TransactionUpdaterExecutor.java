/*
 * Polls a fixed set of transactions on a Handler: start posts this Runnable, each run launches one
 * updater per transaction through UpdaterLauncher and reschedules itself after updateInterval, and
 * cancel ends the loop. Cancelling both clears the Handler queue, removing the pending run, and
 * sets stopped, so any run that still fires does nothing and does not reschedule. Instances come
 * only from the create factories.
 */
package com.norlelor.services.updater;

import android.os.Handler;

import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.util.ViewUpdater;

import java.util.Arrays;
import java.util.List;

public class TransactionUpdaterExecutor implements Runnable {
    private static final String TAG = "TUExecutor";
    /**
     * Milliseconds, as Handler.postDelayed expects: 60000 ms means one refresh per minute.
     */
    public static final long DEFAULT_UPDATE_INTERVAL = 60000;
    private ViewUpdater<? extends ChipChapTransaction> viewHolder;
    private List<ChipChapTransaction> transactions;
    private Handler handler;
    private boolean stopped = false;
    private long updateInterval = DEFAULT_UPDATE_INTERVAL;

    private TransactionUpdaterExecutor(ViewUpdater<? extends ChipChapTransaction> viewHolder, List<ChipChapTransaction> transactions){
        this.viewHolder = viewHolder;
        // Kept by reference, so later changes to the caller's list show up on the next tick.
        this.transactions = transactions;
        // Handler() binds to the Looper of the constructing thread, so create must be called on a
        // thread with a Looper, and every run executes on that thread.
        this.handler = new Handler();
    }

    public void cancel() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        // Drops only this executor's view reference; updaters already launched keep their own.
        viewHolder = null;
    }

    private void setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public void start(){
        // Posting instead of calling run makes even the first tick run on the Handler's thread;
        // each call starts another self-rescheduling chain.
        handler.post(this);
    }

    @Override
    public void run() {
        if(!stopped){
            for(ChipChapTransaction transaction : transactions){
                UpdaterLauncher.launchUpdater(viewHolder, transaction);
            }
            // The launched updaters run asynchronously, so ticks stay updateInterval apart however
            // long the requests take.
            handler.postDelayed(this, updateInterval);
        }
    }

    public boolean isRunning(){
        return !stopped;
    }

    public boolean isStopped(){
        return stopped;
    }

    public static TransactionUpdaterExecutor create(ViewUpdater<? extends ChipChapTransaction> viewHolder, List<ChipChapTransaction> transactions){
        return new TransactionUpdaterExecutor(viewHolder, transactions);
    }

    public static TransactionUpdaterExecutor create(ViewUpdater<? extends ChipChapTransaction> viewHolder, ChipChapTransaction... transactions){
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        return create(viewHolder, Arrays.asList(transactions));
    }

    public static TransactionUpdaterExecutor create(ViewUpdater<? extends ChipChapTransaction> viewHolder, List<ChipChapTransaction> transactions, long updateInterval){
        TransactionUpdaterExecutor tue = create(viewHolder, transactions);
        tue.setUpdateInterval(updateInterval);
        return tue;
    }
    public static TransactionUpdaterExecutor create(ViewUpdater<? extends ChipChapTransaction> viewHolder, long updateInterval, ChipChapTransaction... transactions){
        return create(viewHolder, Arrays.asList(transactions), updateInterval);
    }
}
