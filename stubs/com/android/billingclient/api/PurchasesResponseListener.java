// Stand-in for Google Play Billing: the answer to an owned-purchases query (the client stand-in is BillingClient.java).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
