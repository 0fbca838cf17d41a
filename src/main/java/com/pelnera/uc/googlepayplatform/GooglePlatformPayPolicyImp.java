/*
 * Adapts the PlatformPayPolicy interface to Google payments by forwarding every call, with its
 * arguments unchanged, to the single GooglePlatformPayCenter instance. The class holds no state,
 * so separate instances share whatever state that pay center keeps. Results reach the caller
 * through the listener passed in, not through return values.
 */
package com.pelnera.uc.googlepayplatform;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.policy.PlatformPayPolicy;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.util.List;

public class GooglePlatformPayPolicyImp implements PlatformPayPolicy {

    @Override
    public void pay(Activity activity, PayInfoModel payInfoModel, PelneraPayCenterListener pelneraPayCenterListener) {
        GooglePlatformPayCenter.getInstance().pay(activity, payInfoModel, pelneraPayCenterListener);
    }

    @Override
    public void init(Activity activity) {
        GooglePlatformPayCenter.getInstance().init(activity);
    }

    @Override
    public void getItemsPriceInfo(List<String> strings, PelneraPayCenterItemListListener pelneraPayCenterItemListListener) {
        GooglePlatformPayCenter.getInstance().getItemsPriceInfo(strings,pelneraPayCenterItemListListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded whatever the request code is; any filtering is left to the pay center.
        GooglePlatformPayCenter.getInstance().onActivityResult(requestCode,resultCode,data);
    }


}
