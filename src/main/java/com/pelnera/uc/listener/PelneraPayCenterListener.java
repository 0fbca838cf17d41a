/*
 * Callback that receives a payment's response code and the purchased item's price details.
 */
package com.pelnera.uc.listener;

import com.pelnera.uc.core.model.ItemPriceInfo;

public interface PelneraPayCenterListener {
    void onPayWithProductID(int responseCode, ItemPriceInfo purchaseInfo);

}
