// Stand-in for Google Play Billing: a purchase made through the stand-in (the client stand-in is BillingClient.java).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final List<String> products;
    private final int purchaseState;

    Purchase(String orderId, String purchaseToken, String productId, int purchaseState) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.products = Collections.singletonList(productId);
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public List<String> getSkus() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * Only PURCHASED is defined here; the real class also has PENDING and UNSPECIFIED_STATE.
     */
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
