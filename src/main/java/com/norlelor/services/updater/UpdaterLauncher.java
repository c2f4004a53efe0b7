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
     * Picks the updater subclass from the transaction's exchange method. The transaction must be
     * the matching class, or the cast throws ClassCastException. viewUpdater is raw, so its
     * element type is not checked here. A method with no case leaves the updater null, and nothing
     * runs.
     */
    public static void launchUpdater(ViewUpdater viewUpdater, ChipChapTransaction transaction){
        TransactionUpdater<?> transactionUpdater = null;
        Method exchangeMethod = transaction.getExchangeMethod();
        // Switching on a null exchange method throws NullPointerException.
        switch (exchangeMethod){
            // Both Halcash variants share one updater.
            case B2HP:
            case B2HE: {
                HalcashTransaction b2HTransaction = (HalcashTransaction) transaction;
                transactionUpdater = new HalcashTransactionUpdater(viewUpdater, b2HTransaction);
            } break;
            case T2B: {
                SEPACoinTransaction t2bTransaction = (SEPACoinTransaction) transaction;
                transactionUpdater = new T2BTransactionUpdater(viewUpdater, t2bTransaction);
            } break;
            case B2T: {
                CoinSEPATransaction b2tTransaction = (CoinSEPATransaction) transaction;
                transactionUpdater = new CoinSEPATransactionUpdater(viewUpdater, b2tTransaction);
            } break;
            case B2VC: {
                VCTransaction b2vcTransaction = (VCTransaction) transaction;
                transactionUpdater = new VCTransactionUpdater(viewUpdater, b2vcTransaction);
            } break;
            // Both directions of Btc2Btc share one updater.
            case B2BI:
            case B2BO: {
                Btc2BtcTransaction btc2BtcTransaction = (Btc2BtcTransaction) transaction;
                transactionUpdater = new Btc2BtcTransactionUpdater(viewUpdater, btc2BtcTransaction);
            } break;
            case S2B:{
                SafetyPayTransaction safetyPayTransaction = (SafetyPayTransaction) transaction;
                transactionUpdater = new SafetyPayTransactionUpdater(viewUpdater, safetyPayTransaction);
            } break;
            case C2B:{
                BankCardTransaction c2BTransaction = (BankCardTransaction) transaction;
                transactionUpdater = new C2BTransactionUpdater(viewUpdater, c2BTransaction);
            } break;
            case P2B: {
                PaynetTransaction p2BTransaction = (PaynetTransaction) transaction;
                transactionUpdater = new P2BTransactionUpdater(viewUpdater, p2BTransaction);
            } break;
            case TI2B: {
                TeleIngresoTransaction teleIngresoTransaction = (TeleIngresoTransaction) transaction;
                transactionUpdater = new TeleIngresoTransactionUpdater(viewUpdater, teleIngresoTransaction);
            } break;
            case E2B:{
                EasyPayTransaction easyPayTransaction = (EasyPayTransaction) transaction;
                transactionUpdater = new EasyPayTransactionUpdater(viewUpdater, easyPayTransaction);
            } break;
        }
        // Printed for every transaction, including methods with no updater.
        System.out.println("UpdaterLauncher: Method: " + exchangeMethod);
        if(transactionUpdater != null){
            // THREAD_POOL_EXECUTOR lets updaters for different transactions run in parallel
            // instead of queueing on the single serial executor.
            transactionUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
