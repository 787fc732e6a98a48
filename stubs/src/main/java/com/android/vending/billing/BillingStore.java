package com.android.vending.billing;

/**
 * Stand-in for the app store's billing service, which cannot be reached here. Every purchase
 * answers unpaid; only a test's own call to answerPaidOnce makes the next purchase answer paid.
 */
public final class BillingStore {

    private static boolean paidOnce;

    /** For tests only: the next purchase answers paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    /** Asks the store to sell the item; true when it was paid for. */
    public static boolean purchase(String sku) {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }
}
