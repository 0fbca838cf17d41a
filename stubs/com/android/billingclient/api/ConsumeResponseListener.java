// Stand-in for Google Play Billing: the answer to a consume call (the client stand-in is BillingClient.java).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
