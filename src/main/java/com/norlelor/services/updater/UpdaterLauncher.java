/*
 * Maps a transaction's exchange method to the matching TransactionUpdater subclass, casts the
 * transaction to the type that updater takes, and starts it on AsyncTask's shared thread pool.
 * TransactionUpdaterExecutor calls it once per transaction on every tick, so each call creates and
 * runs a fresh task.
 */
package com.norlelor.services.updater;

import android.os.AsyncTask;

import com.norlelor.services.cash.Method;
import com.norlelor.services.transaction.BankCardTransaction;
import com.norlelor.services.transaction.Btc2BtcTransaction;
import com.norlelor.services.transaction.ChipChapTransaction;
import com.norlelor.services.transaction.CoinSEPATransaction;
import com.norlelor.services.transaction.EasyPayTransaction;
import com.norlelor.services.transaction.HalcashTransaction;
import com.norlelor.services.transaction.PaynetTransaction;
import com.norlelor.services.transaction.SEPACoinTransaction;
import com.norlelor.services.transaction.SafetyPayTransaction;
import com.norlelor.services.transaction.TeleIngresoTransaction;
import com.norlelor.services.transaction.VCTransaction;
import com.norlelor.services.util.ViewUpdater;

public class UpdaterLauncher {

    /**
     * viewUpdater is a raw type so the same argument can be passed to every updater constructor;
     * its element type is not checked against the transaction here.
     */
    public static void launchUpdater(ViewUpdater viewUpdater, ChipChapTransaction transaction){
        TransactionUpdater<?> transactionUpdater = null;
        Method exchangeMethod = transaction.getExchangeMethod();
        // Switching on a null method throws NullPointerException, and each cast throws
        // ClassCastException when the transaction's class does not match its method, e.g. a B2VC
        // method on an object that is not a VCTransaction.
        switch (exchangeMethod){
            // Both Halcash methods share one updater, as B2BI and B2BO do below.
            case B2HP:
            case B2HE: {
                transactionUpdater = new HalcashTransactionUpdater(viewUpdater, (HalcashTransaction) transaction);
            } break;
            // T2B needs a SEPACoinTransaction while B2T below needs a CoinSEPATransaction; the two
            // types are not interchangeable.
            case T2B: {
                transactionUpdater = new T2BTransactionUpdater(viewUpdater, (SEPACoinTransaction) transaction);
            } break;
            case B2T: {
                transactionUpdater = new CoinSEPATransactionUpdater(viewUpdater, (CoinSEPATransaction) transaction);
            } break;
            case B2VC: {
                transactionUpdater = new VCTransactionUpdater(viewUpdater, (VCTransaction) transaction);
            } break;
            case B2BI:
            case B2BO: {
                transactionUpdater = new Btc2BtcTransactionUpdater(viewUpdater, (Btc2BtcTransaction) transaction);
            } break;
            case S2B:{
                transactionUpdater = new SafetyPayTransactionUpdater(viewUpdater, (SafetyPayTransaction) transaction);
            } break;
            case C2B:{
                transactionUpdater = new C2BTransactionUpdater(viewUpdater, (BankCardTransaction) transaction);
            } break;
            case P2B: {
                transactionUpdater = new P2BTransactionUpdater(viewUpdater, (PaynetTransaction) transaction);
            } break;
            case TI2B: {
                transactionUpdater = new TeleIngresoTransactionUpdater(viewUpdater, (TeleIngresoTransaction) transaction);
            } break;
            case E2B:{
                transactionUpdater = new EasyPayTransactionUpdater(viewUpdater, (EasyPayTransaction) transaction);
            } break;
        }
        System.out.println("UpdaterLauncher: Method: " + exchangeMethod);
        // Methods with no case leave the updater null, so those transactions get only the log line
        // and no refresh.
        if(transactionUpdater != null){
            // THREAD_POOL_EXECUTOR lets updaters for several transactions run in parallel instead
            // of queueing on AsyncTask's default serial executor.
            transactionUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
