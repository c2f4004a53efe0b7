/*
 * Converts transaction states between enum constants and lowercase strings, with helpers that map
 * whole string lists and filter the set of constants. getStatus is the one parser, and toArray and
 * asList(String...) apply it element by element; toString is its inverse for the canonical names.
 * Text that matches nothing becomes UNKNOWN, which toString writes as an empty string and
 * getStatus reads back as UNKNOWN.
 */
package com.norlelor.services.status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum TransactionStatus {

	OK, CREATED, RECEIVED, PENDING, SUCCESS, SENT, SENDING, EXPIRED, ERROR, REVIEW, INFO, DELAYED, CONSUMED, REFUND, FALSE, UNKNOWN;
	
	/**
	 * Replaces the constant name with the lowercase text from the static toString, so CONSUMED
	 * prints as "consumed".
	 */
	@Override
	public String toString() {
		
		return toString(this);
	
    }
	
	/**
	 * Matching ignores case, and a null argument throws NullPointerException. Three aliases fold
	 * into existing constants: "send_locked" gives SENT, "withdrawn" gives CONSUMED and "failed"
	 * gives ERROR, so these print back under the canonical name.
	 */
	public static TransactionStatus getStatus(String stringStatus) {

		stringStatus = stringStatus.toLowerCase();
		
		if(stringStatus.equals("ok"))
			return TransactionStatus.OK;
		
		if(stringStatus.equals("info"))
			return TransactionStatus.INFO;
		
		if(stringStatus.equals("sent") || stringStatus.equals("send_locked"))
			return TransactionStatus.SENT;

		if(stringStatus.equals("expired"))
			return TransactionStatus.EXPIRED;
		
		if(stringStatus.equals("created"))
			return TransactionStatus.CREATED;
		
		if(stringStatus.equals("received"))
			return TransactionStatus.RECEIVED;
		
		if(stringStatus.equals("pending"))
			return TransactionStatus.PENDING;
		
		if(stringStatus.equals("success"))
			return TransactionStatus.SUCCESS;

		if(stringStatus.equals("review"))
			return TransactionStatus.REVIEW;
	
		if(stringStatus.equals("delayed"))
			return TransactionStatus.DELAYED;
	
		if(stringStatus.equals("consumed") || stringStatus.equals("withdrawn"))
			return TransactionStatus.CONSUMED;
	
		if(stringStatus.equals("sending"))
			return TransactionStatus.SENDING;
	
		if(stringStatus.equals("refund"))
			return TransactionStatus.REFUND;
	
		if(stringStatus.equals("error") || stringStatus.equals("failed"))
			return TransactionStatus.ERROR;
				
		if(stringStatus.equals("false"))
			return TransactionStatus.FALSE;
		
		return TransactionStatus.UNKNOWN;
	
    }
	
	public static TransactionStatus[] toArray(String... transactionTypes) {
		
		TransactionStatus[] status = new TransactionStatus[transactionTypes.length];
		
		for (int x = 0; x < status.length; x++)
			status[x] = getStatus(transactionTypes[x]);
		
		return status;
	}
	
	public static List<TransactionStatus> asList(TransactionStatus... status){
		
		// Arrays.asList returns a fixed-size list backed by the given array, so add or remove
		// throws UnsupportedOperationException.
		return Arrays.asList(status);
	}

	public static List<TransactionStatus> asList(String... transactionTypes) {
		
		TransactionStatus[] status = new TransactionStatus[transactionTypes.length];
		
		for (int x = 0; x < status.length; x++)
			status[x] = getStatus(transactionTypes[x]);
		
		return asList(status);
	}
	
	public static String toString(TransactionStatus transactionStatus) {

  		      switch (transactionStatus) {

				case OK:
					return "ok";
				case CREATED:
					return "created";
				case RECEIVED:
					return "received";
				case PENDING:
					return "pending";
				case SUCCESS:
					return "success";
				case SENT:
					return "sent";
				case EXPIRED:
					return "expired";
				case ERROR:
					return "error";
				case DELAYED:
					return "delayed";
				case SENDING:
					return "sending";
				case FALSE:
					return "false";
				case REFUND:
					return "refund";
				case CONSUMED:
					return "consumed";
				case REVIEW:
					return "review";
				case INFO:
					return "info";
				default:
					return "";

		      }
    }
	
	/**
	 * Returns the constants in declaration order minus those listed. Duplicates in exclude do no
	 * harm, and an empty exclude array returns all sixteen. Example: values(UNKNOWN, FALSE) yields
	 * the other fourteen.
	 */
	public static TransactionStatus[] values(TransactionStatus... exclude) {
		
		// With no arguments this resolves to the implicit enum values() and not to this varargs
		// overload, because fixed-arity methods are chosen first.
		TransactionStatus[] alls = values();
		
		List<TransactionStatus> returned = new ArrayList<TransactionStatus>();
		
		List<TransactionStatus> excludeList = Arrays.asList(exclude);
		
		for (int x = 0; x < alls.length; x++) {
				
				if (excludeList.indexOf(alls[x]) == -1)
					returned.add(alls[x]);
		}
		
		return returned.toArray(new TransactionStatus[0]);
		
	}
	

	/**
	 * Single-method callback through which a new TransactionStatus is delivered.
	 */
	public interface StatusUpdater {

		void updateStatus(TransactionStatus newStatus);

	}

}
