/*
 * Abstract payment contract: an implementation is initialised with an activity, runs a payment
 * described by a PayInfoModel and reports it through a listener, looks up item prices for product
 * ids, and receives forwarded activity results.
 */
package com.pelnera.uc.core.action;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.util.List;

public abstract class BasePayAction implements AndroidReference {

    public abstract void pay(Activity activity, PayInfoModel infoModel, PelneraPayCenterListener listener);

    public abstract void init(Activity activity);

    public abstract void getItemsPriceInfo(List<String> productIdList, PelneraPayCenterItemListListener listener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
