// Stand-in for Google Play Billing's client: there is no Play Store here. It connects, answers
// product details from its own small JPY price table, keeps the owned (bought, not consumed)
// purchases, consumes them, and answers each purchase flow unpaid (USER_CANCELED). Only test code
// may switch it to paid with setPaidForTests(true). Listeners answer on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClient {
    private static final String TAG = "BillingClient";

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** The products this stand-in sells: product id to price in yen. */
    public static final Map<String, Long> PRICE_TABLE_JPY;

    static {
        Map<String, Long> table = new LinkedHashMap<>();
        table.put("item_120", 120L);
        table.put("item_490", 490L);
        table.put("item_1220", 1220L);
        PRICE_TABLE_JPY = Collections.unmodifiableMap(table);
    }

    /** Purchases bought and not yet consumed; like a Play account, they outlive one client. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final AtomicInteger orderCounter = new AtomicInteger();
    private static volatile boolean paidForTests = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test code only: true makes each purchase flow pay; false (the default) answers unpaid. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /**
     * The context is ignored here; the real builder keeps it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here, while the real call enables pending purchases; this stub only ever
         * makes purchases in the PURCHASED state.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK on the next main-looper turn and never calls onBillingServiceDisconnected,
     * whereas the real client can fail setup or lose the service.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        final List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                Long yen = PRICE_TABLE_JPY.get(product.productId);
                if (yen != null && ProductType.INAPP.equals(product.productType)) {
                    found.add(new ProductDetails(product.productId, new ProductDetails.OneTimePurchaseOfferDetails(
                            yen * 1000000L, "JPY", String.format(Locale.JAPAN, "￥%,d", yen))));
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(code), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        final List<Purchase> owned = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(params.productType)) {
            synchronized (ownedPurchases) {
                owned.addAll(ownedPurchases);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(code), owned));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (ownedPurchases) {
                for (Purchase purchase : ownedPurchases) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        ownedPurchases.remove(purchase);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        final int result = code;
        Log.i(TAG, "consume " + params.purchaseToken + " -> " + result);
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(result), params.purchaseToken));
    }

    /** Answers OK when the flow starts; its outcome reaches the purchases-updated listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Only the first product of the flow is used and no purchase screen opens, unlike the real
        // flow, which shows Google Play's purchase sheet.
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        mainHandler.post(() -> {
            if (!paidForTests) {
                Log.i(TAG, "purchase flow for " + productId + ": not paid");
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase;
            synchronized (ownedPurchases) {
                for (Purchase owned : ownedPurchases) {
                    if (owned.getProducts().contains(productId)) {
                        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                        return;
                    }
                }
                purchase = new Purchase(String.format(Locale.US, "GPA.STANDIN-%04d", orderCounter.incrementAndGet()),
                        UUID.randomUUID().toString(), productId, Purchase.PurchaseState.PURCHASED);
                ownedPurchases.add(purchase);
            }
            Log.i(TAG, "purchase flow for " + productId + ": paid, order " + purchase.getOrderId());
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK);
    }
}
