/*
 * Refreshes one VCTransaction: update() sends a VTransactionChecker request and, on an OK
 * response, copies the merged pay-in/pay-out status, received amount and confirmations into the
 * transaction, saves it and publishes it so the view is refreshed.
 */
package com.norlelor.services.updater;

import android.util.Log;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.calls.checker.VTransactionChecker;
import com.norlelor.services.status.TransactionStatus;
import com.norlelor.services.transaction.VCTransaction;
import com.norlelor.services.util.ViewUpdater;

import org.json.JSONException;
import org.json.JSONObject;

public class VCTransactionUpdater extends TransactionUpdater<VCTransaction> {
    private static final String TAG = "VCTransactionUpdater";

    public VCTransactionUpdater(ViewUpdater<VCTransaction> viewUpdater, VCTransaction transaction){
        super(viewUpdater, transaction);
    }

    @Override
    protected void update() {
        final VCTransaction transaction = getTransaction();
        // The request runs on its own executor, so doInBackground returns before the response
        // arrives and results reach the view only through publishProgress in this callback.
        new ApiRequester(new VTransactionChecker(transaction), new SilentApiHandler() {
            @Override
            public void onOkResponse(JSONObject resp) throws JSONException {
                // A missing key throws JSONException and stops here or below; if it happens after
                // setStatus, the new status is set in memory but not saved.
                JSONObject payIn = resp.getJSONObject("pay_in_info");
                JSONObject payOut = resp.getJSONObject("pay_out_info");
                TransactionStatus payInStatus = TransactionStatus.getStatus(payIn.getString("status"));
                TransactionStatus payOutStatus = TransactionStatus.getStatus(payOut.getString("status"));
                // E.g. pay-in SUCCESS with pay-out SENDING gives SENDING.
                TransactionStatus status = checkStatus(payInStatus, payOutStatus);
                transaction.setStatus(status);
                // Logs the response's top-level status string, not the merged status just set.
                Log.i(TAG, "id: " +transaction.getServerId() + ", status: " + resp.getString("status"));
                long received = payIn.getLong("received");
                int confirmations = payIn.getInt("confirmations");
                transaction.setReceived(received);
                transaction.setConfirmations(confirmations);
                transaction.save();
                // Qualified with the outer class because this runs inside the anonymous handler;
                // onProgressUpdate then saves again and updates the view.
                VCTransactionUpdater.this.publishProgress(transaction);
            }
        }).executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
