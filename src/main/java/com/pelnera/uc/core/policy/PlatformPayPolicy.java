/*
 * Payment platform contract: init with an Activity, then pay for a PayInfoModel or look up prices
 * for a list of strings, with activity results passed back in and outcomes reported through the
 * listener arguments.
 */
package com.pelnera.uc.core.policy;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.util.List;

public interface PlatformPayPolicy {

    void init(Activity activity);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void pay(Activity activity, PayInfoModel payInfoModel, PelneraPayCenterListener payCenterListener);
    void getItemsPriceInfo(List<String> list, PelneraPayCenterItemListListener payCenterListener);
}
