// Stand-in for Google Play Billing: the response code of a billing call (the client stand-in is BillingClient.java).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
