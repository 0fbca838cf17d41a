/*
 * Callback that receives a response code and a list of item price details from a price lookup.
 */
package com.pelnera.uc.listener;

import com.pelnera.uc.core.model.ItemPriceInfo;

import java.util.List;

public interface PelneraPayCenterItemListListener {
    void handleSkuDetails(int responseCode, List<ItemPriceInfo> priceInfoList);
}
