// Stand-in for Play billing, which is not served here: there is no store, so every purchase
// answers unpaid on the main thread unless a test's own call to setPaidForTest says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    private static boolean paid;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(String productId, boolean paid);
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void launchBillingFlow(Activity activity, String productId, PurchasesUpdatedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(productId, paid));
    }
}
