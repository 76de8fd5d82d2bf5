// Stand-in for the in-app billing library's BillingProcessor (not rebuilt: there is no store here).
// It answers unpaid: isPurchased is false and purchase reports a failed purchase to the handler and
// buys nothing. Only a test's own call to setPurchasedForTest marks a product bought.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    /** Play's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
    public static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> boughtInTests = new HashSet<>();
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: nothing in the app calls it. */
    public static void setPurchasedForTest(String productId, boolean bought) {
        if (bought) boughtInTests.add(productId); else boughtInTests.remove(productId);
    }

    public boolean isPurchased(String productId) { return boughtInTests.contains(productId); }

    public boolean purchase(Activity activity, String productId) {
        if (handler != null) handler.onBillingError(BILLING_UNAVAILABLE, null);
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }
}
