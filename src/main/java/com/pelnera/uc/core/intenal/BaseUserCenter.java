/*
 * Abstract class with no members besides two nested listener interfaces: one for login, logout,
 * payment and item-price events, the other for a single integer payment state.
 */
package com.pelnera.uc.core.intenal;

import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.UserModel;

import java.util.List;

public abstract class BaseUserCenter {
    public interface OnUserCenterStateChange {
        void onLogin(UserModel userModel);

        void onLogout();

        void onPrevetionLogoutToLogin();

        void onPayWithProductID(int status, String productId, String price, String currencyCode, int count);

        void onGetItemsPriceInfo(int type, List<ItemPriceInfo> itemInfo);
    }

    public interface UserCenterGooglePayStateListener {
        void onStateChange(int state);
    }
}
