/*
 * Hosts the Unity player and links it to the Pelnera user center. onCreate sets up the
 * UserCenterBridge singleton and registers a callback that turns login, logout-to-login,
 * price-list and purchase events into strings sent to the Unity GameObject "PelneRaUserCenter".
 * Fields inside a message are joined by "|@|", and price-list records are separated by "|#|".
 * Activity results and permission results are passed on to the bridge and to
 * PermissionRequestManage, and onDestroy releases the PelneraUserCenter singleton.
 */
package com.pelnera.girlsfrontline;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.framework.support.PermissionRequestManage;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.UserModel;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.List;

public class GameActivity extends UnityPlayerActivity {

    /**
     * Tag for the failed-purchase log in onPayWithProductID; the price-list log passes its own
     * literal tag instead.
     */
    private static final String TAG = GameActivity.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenterBridge.getInstance().setLogLevel(15);
        UserCenterBridge.getInstance().init(this);

        UserCenterBridge.getInstance().setFontName("JP.ttf");
        UserCenterBridge.getInstance().setLanguage(LanguageType.JP);
        UserCenterBridge.getInstance().initThirdSDK(this);
        UserCenterBridge.getInstance().setIsOpenUserAgreement(true);
        UserCenterBridge.getInstance().setUserCenterCallback(new BaseUserCenter.OnUserCenterStateChange() {
            @Override
            public void onLogin(UserModel userModel) {
                // A null open id or token becomes an empty string, so the separator is always
                // present: open id "abc" with token "t1" gives "abc|@|t1", and with a null token
                // it gives "abc|@|".
                String uid = null == userModel.getOpenId() ? "" : userModel.getOpenId();
                String token = null == userModel.getAccessToken() ? "" : userModel.getAccessToken();
                String value = uid + "|@|" + token;
                UserCenterBridge.getInstance().setUserModelOpenId(uid);
                // UnitySendMessage reaches a GameObject by name, so "PelneRaUserCenter" must exist
                // in the running scene.
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnLogin", value);
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPrevetionLogoutToLogin() {
                // The payload is empty; the method name alone carries the event.
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "LogoutToLogin", "");
            }


            @Override
            public void onGetItemsPriceInfo(int responseCode, List<ItemPriceInfo> details) {
                // Builds one record per non-null item in the form
                // sku|@|price|@|currency|@|formatted price.
                StringBuilder builder = new StringBuilder();
                Logger.error("GooglePlatformPayCenter" ,"onGetItemsPriceInfo details:" + details.size());
                int index = 1;
                for (ItemPriceInfo detail : details) {
                    if (detail != null) {
                        builder.append(detail.getSku());
                        builder.append("|@|");
                        // The micros amount is read with a scale of six decimal places, so 1990000
                        // becomes "1.990000".
                        builder.append(BigDecimal.valueOf(detail.getPriceAmountMicros(), 6).toString());
                        builder.append("|@|");
                        builder.append(detail.getPriceCurrencyCode());
                        builder.append("|@|");
                        builder.append(detail.getPrice());
                        // index counts list positions, null entries included, so "|#|" is written
                        // after every record except the one at the last position; two items give
                        // "a…|#|b…".
                        if(index != details.size() )
                            builder.append("|#|");
                    }
                    index++;
                }
                String value = builder.toString();
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnGetItemsPriceInfo", value);
            }

            @Override
            public void onPayWithProductID(int responseCode, String productId, String price, String currencyCode, int count) {
                String value = "";
                if (responseCode == 0) {
                    // The prefix "2" for code 0, or "3" otherwise, is joined to productId with no
                    // separator, for example "2sku|@|1.990000|@|JPY|@|1|@|0".
                    value = "2" + productId + "|@|" + price + "|@|" + currencyCode + "|@|" + count + "|@|" + responseCode;
                }
                else {
                    // Only non-zero codes are logged, and the code is also sent as the last field
                    // of the message.
                    Logger.error(TAG, "responseCode:" + responseCode);
                    value = "3" + productId + "|@|" + price + "|@|" + currencyCode + "|@|" + count + "|@|" + responseCode;
                }

                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnPayWithProductID", value);
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Releases the PelneraUserCenter singleton directly, after the Unity activity's own
        // teardown.
        PelneraUserCenter.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to the bridge after the superclass has handled it; no
        // requestCode filtering happens here.
        UserCenterBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionRequestManage hands out the request codes used by
        // SinglePermissionRequest.request through addRequest, so results must be passed to it to
        // reach those requests.
        PermissionRequestManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
