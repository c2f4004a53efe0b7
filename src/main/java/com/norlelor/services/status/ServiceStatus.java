/*
 * Maps service availability between enum constants and lowercase strings; toString and getStatus
 * round-trip each constant, with NO_STATUS written as an empty string and read back from it.
 */
package com.norlelor.services.status;

public enum ServiceStatus {
	
	INSTANT, DELAY, UNAVAILABLE, NO_STATUS;

    
    @Override
	public String toString() {
		
		return toString(this);
	
    }

    public static String toString(ServiceStatus serviceStatus) {

      switch (serviceStatus) {

          case INSTANT:
              return "instant";
          case DELAY:
              return "delay";
          case UNAVAILABLE:
              return "unavailable";
          default:
              return "";

      }

    }

    /**
     * Matching ignores case, so "OK" and "Available" also give INSTANT; any other non-empty text,
     * such as "down", falls to UNAVAILABLE rather than NO_STATUS.
     */
    public static ServiceStatus getStatus(String status) {

        if (status == null || status.isEmpty())
            return ServiceStatus.NO_STATUS;

        status = status.toLowerCase();

        if (status.equals("ok")  || status.equals("instant") || status.equals("available"))
            return ServiceStatus.INSTANT;
        else if (status.equals("delay"))
            return ServiceStatus.DELAY;


        return ServiceStatus.UNAVAILABLE;
    }
	
}
