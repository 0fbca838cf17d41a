/*
 * Payment action that forwards pay, init, price lookup and activity results unchanged to the
 * PlatformPayPolicy given through setPlatformPayPolicy; it holds no other state, and onRelease
 * does nothing.
 */
package com.pelnera.uc.core.action;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.policy.PlatformPayPolicy;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.util.List;

public class BaseThirdPayAction extends BasePayAction {

    @Override
    public void onRelease() {

    }

    private PlatformPayPolicy mPlatformPayPolicy;

    /**
     * Call this before any other method here, since each of them calls straight into this policy.
     */
    public void setPlatformPayPolicy(PlatformPayPolicy mPlatformPayPolicy) {
        this.mPlatformPayPolicy = mPlatformPayPolicy;
    }

    @Override
    public void pay(Activity activity, PayInfoModel infoModel, PelneraPayCenterListener listener) {
        mPlatformPayPolicy.pay(activity, infoModel, listener);
    }

    @Override
    public void init(Activity activity) {
        mPlatformPayPolicy.init(activity);
    }

    @Override
    public void getItemsPriceInfo(List<String> productIdList, PelneraPayCenterItemListListener listener) {
        mPlatformPayPolicy.getItemsPriceInfo(productIdList, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPlatformPayPolicy.onActivityResult(requestCode, resultCode, data);
    }
}
