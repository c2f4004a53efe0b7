package com.norlelor.services.transaction;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.norlelor.services.cash.Currency;
import com.norlelor.services.cash.Method;
import com.norlelor.services.cash.coin.base.Coin;
import com.norlelor.services.status.ServiceStatus;
import com.norlelor.services.status.TransactionStatus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Class that represents a transaction made by user,
 * its the base model from which other kind of transactions should inherit
 *
 */
public abstract class ChipChapTransaction extends Model implements HistoryTransaction {

	protected static final String TAG = "ChipChapTransaction";

    /**
     * Orders by date, newest first.
     */
    private static final Comparator<ChipChapTransaction> DATE_SORTER = new Comparator<ChipChapTransaction>() {
        @Override
        public int compare(ChipChapTransaction tx1, ChipChapTransaction tx2) {
            return Long.compare(tx2.getDateInLong(), tx1.getDateInLong());
        }
    };

    /**
     * Orders by local id, ascending.
     */
    private static final Comparator<ChipChapTransaction> ID_SORTER = new Comparator<ChipChapTransaction>() {
        @Override
        public int compare(ChipChapTransaction tx1, ChipChapTransaction tx2) {
            if (tx1.getId() <= tx2.getId()) {
                return -1;
            }
            return 1;
        }
    };

    private static final Comparator<ChipChapTransaction> METHOD_SORTER = new Comparator<ChipChapTransaction>() {
        @Override
        public int compare(ChipChapTransaction tx1, ChipChapTransaction tx2) {
            return tx1.getExchangeMethod().compareTo(tx2.getExchangeMethod());
        }
    };

    private static final Comparator<ChipChapTransaction> STATUS_SORTER = new Comparator<ChipChapTransaction>() {
        @Override
        public int compare(ChipChapTransaction tx1, ChipChapTransaction tx2) {
            return tx1.getStatus().compareTo(tx2.getStatus());
        }
    };

    /**
     * findAllTransactions and deleteAll cover only the types listed here. A new subclass must be
     * added to be fetched or deleted.
     */
    private static final ArrayList<Class<? extends ChipChapTransaction>> SUBCLASSES = new ArrayList<>();

    static {
        SUBCLASSES.add(HalcashTransaction.class);
        SUBCLASSES.add(PaynetTransaction.class);
        SUBCLASSES.add(Btc2BtcTransaction.class);
        SUBCLASSES.add(BankCardTransaction.class);
        SUBCLASSES.add(EasyPayTransaction.class);
        SUBCLASSES.add(CoinSEPATransaction.class);
        SUBCLASSES.add(VCTransaction.class);
        SUBCLASSES.add(SEPACoinTransaction.class);
        SUBCLASSES.add(SafetyPayTransaction.class);
        SUBCLASSES.add(TeleIngresoTransaction.class);
    }

    @Column(name = "id_transaction")
    protected long idTransaction;
    @Column(name = "status")
    private String status;
    @Column(name = "date")
    private String date;
    @Column(name = "amountd")
    private double amount;
    @Column(name = "amount")
    private int amount_int;
    @Column(name = "timeout")
    private int timeout;
    @Column(name = "currency")
    private String currency;
    @Column(name = "exchange_method")
    private String exchange_method;
    @Column(name = "service_status")
    private String serviceStatus;
    @Column(name = "ticket_id")
    private String ticketId;

    /**
     * Saving a record whose server id already exists replaces the stored row instead of adding
     * one.
     */
    @Column(name = "server_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns milliseconds when the stored text parses as a formatted date. Otherwise the stored
     * number is returned as it is; a non-numeric value throws NumberFormatException.
     */
    public long getDateInLong(){
        try{
            SimpleDateFormat formatter = new SimpleDateFormat();
            Date oldDate = formatter.parse(date);
            return oldDate.getTime();
        }catch(Exception e){
            return Long.parseLong(date);
        }
    }

    public double getAmount() {
        // Zero in the decimal column falls back to the integer "amount" column, e.g. 0 and 5 give
        // 5.0. The fallback is kept in memory only, not saved.
        if(this.amount ==0){
            this.amount = this.amount_int ;
        }
      return this.amount;
    }

    @Override
    public Coin amountToCoin() {
        return Coin.fromCurrency(getCurrency(), getAmount());
    }

    public long getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(long idTransaction) {
        this.idTransaction = idTransaction;
    }

    public TransactionStatus getStatus() {
        return TransactionStatus.getStatus(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus(TransactionStatus status) {
        this.status = status.toString();
    }

    /**
     * Text that parses in the default date format is stored as epoch milliseconds, like the dates
     * the transactions set themselves. Anything else is stored unchanged.
     */
    public void setDate(String date) {
        Log.e(TAG, "input date: " + date);
        try{
            SimpleDateFormat formatter = new SimpleDateFormat();
            Date oldDate = formatter.parse(date);
            long time = oldDate.getTime();
            this.date = String.valueOf(time);
            Log.e(TAG, "store date: "+time);
        }catch(ParseException e){
            this.date = date;
        }

    }

    public void setDate(long date) {
        this.date = String.valueOf(date);
    }


    /**
     * Reads the stored value as epoch milliseconds. If it is not a number, the raw text is
     * returned.
     */
    public String getDateTimestamp() {
        try{
            Date dat = new Date();
            dat.setTime(Long.parseLong(date));
            DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
            return  dateFormat.format(dat);

        }catch(Exception e){

        }
            return date;


    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Currency getCurrency() {
        return Currency.getCurrency(currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency.getCode();
    }

    public Method getExchangeMethod() {
        return Method.toMethod(exchange_method);
    }

    public String getMethodString(){
        return this.exchange_method;
    }

    public void setExchangeMethod(Method exchangeMethod) {
        setExchangeMethod(exchangeMethod.toString());
    }

    public void setExchangeMethod(String exchangeMethod) {
        this.exchange_method = exchangeMethod;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public ServiceStatus getServiceStatus() {

        if (this.serviceStatus == null || this.serviceStatus.isEmpty()) {
            this.serviceStatus = ServiceStatus.NO_STATUS.toString();
        }

        return ServiceStatus.getStatus(serviceStatus);
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceStatus(ServiceStatus serviceStatus) {
        this.serviceStatus = serviceStatus.toString();
    }

    /**
     * True if the current status equals any argument. With no arguments the result is false.
     */
    public boolean isStatusEquals(TransactionStatus... statuses) {
        for (TransactionStatus s : statuses) {
            if (getStatus().equals(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get a coin value from this transactions
     *
     * @return coin from the amount stored in this transaction
     */
    public Coin getCoinValue() {
        return Coin.fromCurrency(getCurrency(), getAmount());
    }

    public static List<Class<? extends ChipChapTransaction>> getSubClasses() {
        return SUBCLASSES;
    }

    /**
     * Sort by date
     *
     * @param transactionList list of transactions
     */
    private static void sort(List<? extends ChipChapTransaction> transactionList) {
        sort(transactionList, DATE_SORTER);
    }

    /**
     * Sort a list with a given comparator
     *
     * @param transactionList list of transactions
     * @param sorter comparator
     */
    private static void sort(List<? extends ChipChapTransaction> transactionList, Comparator<ChipChapTransaction> sorter) {
        Collections.sort(transactionList, sorter);
    }

    /**
     * Find all transactions of given a given class
     *
     * @param transactionClass class of requested transaction
     * @return a list of this transactions
     */
    public static <T extends ChipChapTransaction> List<T> find(Class<T> transactionClass) {
        // Each type's list comes back newest first.
        List<T> transactions = new Select().from(transactionClass).execute();

        sort(transactions);

        return transactions;
    }

    /**
     * Fetch all transactions
     *
     * @return a List
     */
    public static List<ChipChapTransaction> findAllTransactions() {
        // Merges every registered type and sorts the result again by date, newest first.
        List<ChipChapTransaction> allTransactions = new ArrayList<>();

        for(Class<? extends ChipChapTransaction> subClass : getSubClasses()) {
            allTransactions.addAll(find(subClass));
        }

        sort(allTransactions);

        return allTransactions;
    }

    /**
     * Get all transactions of a specific class by their status
     *
     * @param subClass class of transactions
     * @param status list of status
     * @return  a list of this transactions
     */
    public static <T extends ChipChapTransaction> List<T> findByStatus(Class<T> subClass, TransactionStatus... status) {
        // String.valueOf turns a null status into the text "null".
        String[] statusStrings = new String[status.length];
        for (int x = 0; x < statusStrings.length; x++) {
            statusStrings[x] = String.valueOf(status[x]);
        }

        return findByStatus(subClass, statusStrings);
    }

    /**
     * Build a From object filtered by status
     *
     * @param subClass class of this transactions
     * @param args filters to status
     * @return From object to build where statement
     */
    private static <T extends ChipChapTransaction> From buildFrom(Class<T> subClass, Object... args) {
        // At least one status is required, because args[0] is read unconditionally. Further
        // statuses are OR-ed in.
        From from = new Select().from(subClass).where("status = ?", args[0]);
        for (int x = 1; x < args.length; x++) {
            from = from.or("status = ?", args[x]);
        }
        return from;
    }

    /**
     * Get a list of transactions of a specific kind filtered by status
     *
     * @param subClass class of transactions
     * @param status list of status
     * @return a list of this transactions
     */
    public static <T extends ChipChapTransaction> List<T> findByStatus(Class<T> subClass, String... status) {
        // Returned in query order, not sorted.
        List<T> transactions = buildFrom(subClass, (Object[]) status).execute();

        return transactions;
    }

    /**
     * Get a list of transactions filtered by status
     *
     * @param status list of status
     * @return a List
     */
    public static List<ChipChapTransaction> findByStatus(String... status) {
        // Converts the strings to statuses and filters across all registered types.
        TransactionStatus[] statuses = TransactionStatus.toArray(status);
        return findByStatus(statuses);
    }

    /**
     * Fetch all transactions filtered by status
     *
     * @param status list of statuses
     * @return a List
     */
    public static List<ChipChapTransaction> findByStatus(TransactionStatus... status) {
        List<ChipChapTransaction> all = findAllTransactions();
        List<ChipChapTransaction> matches = new ArrayList<>();

        List<TransactionStatus> statusList =  TransactionStatus.asList(status);

        for (ChipChapTransaction t : all){
            if (statusList.indexOf(t.getStatus()) >= 0){
                matches.add(t);
            }
        }

        return matches;
    }

    /**
     * Get all transactions filtered status
     *
     * @param status a status
     * @return list of this transactions
     */
    public static List<? extends ChipChapTransaction> findByStatus(TransactionStatus status) {

        // Goes through the string form so the match covers every registered type.
        return findByStatus(status.toString());
    }

    public static <T extends ChipChapTransaction> void delete(Class<T> subClass) {
        new Delete().from(subClass).execute();
    }

    public static void deleteAll() {
        for(Class<? extends ChipChapTransaction> subClass : getSubClasses()) {
            delete(subClass);
        }
    }

}
