/*
 * Base for background tasks that refresh one transaction: doInBackground runs the subclass's
 * update(), which (as in VCTransactionUpdater) fetches fresh data and calls publishProgress, and
 * onProgressUpdate then runs on the UI thread, saves the published transaction and passes it to
 * the ViewUpdater. checkStatus merges a pay-in and pay-out status pair into the single status
 * stored on the transaction.
 */
package com.norlelor.services.updater;

import android.os.AsyncTask;

import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.util.ViewUpdater;

public abstract class TransactionUpdater<Transaction extends ChipChapTransaction> extends AsyncTask<Void, Transaction, Void> {
    private static String TAG = "TransactionUpdater";
    private static boolean isTest = false;
    private Transaction transaction;
    private ViewUpdater<Transaction> viewUpdater;

    public TransactionUpdater(ViewUpdater<Transaction> viewUpdater, Transaction transaction){
        this.transaction = transaction;
        this.viewUpdater = viewUpdater;
    }

    public Transaction getTransaction() {
        return this.transaction;
    }

    public ViewUpdater<Transaction> getViewUpdater() {
        return viewUpdater;
    }

    protected abstract void update();

    public static void setTest(boolean isTest) {
        TransactionUpdater.isTest = isTest;
    }

    public static boolean isTest() {
        return TransactionUpdater.isTest;
    }

    @Override
    protected Void doInBackground(Void... input) {
        // update() may start its own asynchronous request and return at once, so the task's result
        // carries nothing and progress is the only way back to the view.
        update();
        return null;
    }

    @Override
    public void onProgressUpdate(Transaction... transaction){
        // A null ViewUpdater skips the save as well as the view refresh, and only the first
        // published transaction is used.
        if(viewUpdater != null){
            Transaction transactionToUpdate = transaction[0];
            transactionToUpdate.save();
            viewUpdater.updateView(transactionToUpdate);
        }

    }

    /**
     * Either side being ERROR wins; otherwise the first status decides: CREATED becomes PENDING,
     * RECEIVED, EXPIRED and REFUND pass through, and SUCCESS defers to the second, e.g. (SUCCESS,
     * FALSE) gives RECEIVED and (SUCCESS, CREATED) gives SENT. A null status throws
     * NullPointerException, and so does a null status2 unless status is ERROR.
     */
    protected TransactionStatus checkStatus(TransactionStatus status, TransactionStatus status2){
        if(status.equals(TransactionStatus.ERROR) || status2.equals(TransactionStatus.ERROR)){
            return TransactionStatus.ERROR;
        }else if(status.equals(TransactionStatus.CREATED)){
            return TransactionStatus.PENDING;
        }else if(status.equals(TransactionStatus.RECEIVED) ||  status.equals(TransactionStatus.EXPIRED) || status.equals(TransactionStatus.REFUND)){
            return status;
        }else if(status.equals(TransactionStatus.SUCCESS)){
            if(status2.equals(TransactionStatus.FALSE)){
                return TransactionStatus.RECEIVED;
            }else if(status2.equals(TransactionStatus.CREATED) || status2.equals(TransactionStatus.SENT)){
                return TransactionStatus.SENT;
            }else if(status2.equals(TransactionStatus.CONSUMED) || status2.equals(TransactionStatus.SENDING)){
                return status2;
            }
            return status2;
        }
        // Any other first status, such as PENDING or SENT, is returned unchanged whatever the
        // second is.
        return status;
    }
}
