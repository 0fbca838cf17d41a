package com.pelnera.uc.cnpayplatform;

import android.app.Activity;
import android.content.Intent;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.action.cn.PelneRaCNPayOrderAction;
import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.policy.PlatformPayPolicy;
import com.pelnera.uc.listener.PelneraPayCenterItemListListener;
import com.pelnera.uc.listener.PelneraPayCenterListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.CnPayApp;

/**
 * CN pay platform: the pay center creates an Alipay or WeChat order (by the pay type the pay
 * center screen sets), and the channel's app pays it. Results: 0 with the item when paid, -103
 * when the order can't be created, otherwise the payment app's code.
 */
public class CnPlatformPayPolicyImp implements PlatformPayPolicy {

    @Override
    public void pay(final Activity activity, final PayInfoModel payInfoModel, final PelneraPayCenterListener payCenterListener) {
        final PelneRaCNPayOrderAction action = new PelneRaCNPayOrderAction();
        action.setBaseActionResultCallBack(new BaseActionResultCallBack() {
            @Override
            public void onBegin(BaseAction baseAction) {
            }

            @Override
            public void onSuccess(BaseAction baseAction) {
                CnPayApp.pay(action.getOrderBean().pay_info, new CnPayApp.Callback() {
                    @Override
                    public void onPayResult(int resultCode) {
                        if (resultCode == CnPayApp.PAID) {
                            payCenterListener.onPayWithProductID(0, new ItemPriceInfo(payInfoModel.getThird_product_id(),
                                    new BigDecimal(payInfoModel.getMoney()).movePointRight(6).longValue(),
                                    payInfoModel.getMonetary_unit(), payInfoModel.getMoney()));
                        } else {
                            payCenterListener.onPayWithProductID(resultCode, null);
                        }
                    }
                });
            }

            @Override
            public void onError(BaseAction baseAction) {
                payCenterListener.onPayWithProductID(-103, null);
            }

            @Override
            public void onFinish(BaseAction baseAction) {
            }

            @Override
            public void onCancel(BaseAction baseAction) {
            }
        });
        action.submit(payInfoModel);
    }

    /**
     * Nothing to set up: each payment opens the channel's app itself.
     */
    @Override
    public void init(Activity activity) {
    }

    /**
     * CN prices come with each payment (PayInfoModel money), so there is no list to query.
     */
    @Override
    public void getItemsPriceInfo(List<String> list, PelneraPayCenterItemListListener payCenterListener) {
        payCenterListener.handleSkuDetails(0, new ArrayList<ItemPriceInfo>());
    }

    /**
     * The payment apps answer through their callback, not activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
