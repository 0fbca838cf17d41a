// Stand-in for Google Play Billing: the answer to a product details query (the client stand-in is BillingClient.java).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
