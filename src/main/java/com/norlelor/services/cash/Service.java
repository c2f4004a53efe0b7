package com.norlelor.services.cash;

/**
 * Kind of services that can be called
 */
public enum Service {
    /**
     * A wallet cash in transaction
     */
    WALLET_CASH_IN,

    /**
     * A wallet cash out transaction
     */
    WALLET_CASH_OUT,

    /**
     * To move money from Bank Card to Bitcoin
     */
    BANK_CARD,

    /**
     * To move money from Paynet to Bitcoin
     */
    PAYNET,

    /**
     * To move money from Bitcoin to HalCash
     */
    HALCASH,

    /**
     * Bank Transfer
     */
    BANK_TRANSFER,

    /**
     * To move money from EasyPay to Bitcoin
     */
    EASYPAY;

    /**
     * Available cash in services.
     */
    public static final Service[] CASH_IN_SERVICES = new Service[]{
            WALLET_CASH_IN,
            BANK_CARD,
            PAYNET,
            EASYPAY
    };

    /**
     * Available cash out services.
     */
    public static final Service[] CASH_OUT_SERVICES = new Service[]{
            WALLET_CASH_OUT,
            HALCASH,
            BANK_TRANSFER
    };

    /**
     * @return the human readable value of the enum's field
     */
    @Override
    public String toString() {
        // PAYNET shares the default branch, so any unlisted constant displays as "Paynet".
        switch (this) {
            case WALLET_CASH_IN:
                return "Wallet (Cash in)";
            case WALLET_CASH_OUT:
                return "Wallet (Cash out)";
            case BANK_CARD:
                return "Bank Card";
            case HALCASH:
                return "HalCash";
            case BANK_TRANSFER:
                return "Bank Transfer";
            case EASYPAY:
                return "EasyPay";
            case PAYNET:
            default:
                return "Paynet";
        }
    }

    public boolean isCashInService() {
        return isCashInService(this);
    }

    public boolean isCashOutService() {
        return isCashOutService(this);
    }

    /**
     * Matches the toString labels case-insensitively and also accepts "wallet". Any other string,
     * including "easypay" and unknown text, returns EASYPAY. A null argument throws
     * NullPointerException.
     */
    public static Service getService(String service) {
        service = service.toLowerCase();
        if (service.equals("wallet") || service.equals("wallet (cash in)"))
            return WALLET_CASH_IN;
        if (service.equals("wallet (cash out)"))
            return WALLET_CASH_OUT;
        if (service.equals("bank card"))
            return BANK_CARD;
        if (service.equals("halcash"))
            return HALCASH;
        if (service.equals("bank transfer"))
            return BANK_TRANSFER;
        if (service.equals("paynet"))
            return PAYNET;
        else return EASYPAY;
    }

    /**
     * Cash-in services are listed explicitly, and any other constant returns false.
     */
    public static boolean isCashInService(Service service) {
        switch (service) {
            case BANK_CARD:
            case PAYNET:
            case EASYPAY:
            case WALLET_CASH_IN:
                return true;
            case HALCASH:
            case BANK_TRANSFER:
            case WALLET_CASH_OUT:
            default:
                return false;
        }
    }

    /**
     * The default returns true, so a new constant counts as cash out unless it is listed above.
     */
    public static boolean isCashOutService(Service service) {
        switch (service) {
            case BANK_CARD:
            case PAYNET:
            case EASYPAY:
            case WALLET_CASH_IN:
                return false;
            case WALLET_CASH_OUT:
            case HALCASH:
            case BANK_TRANSFER:
            default:
                return true;
        }
    }
}
