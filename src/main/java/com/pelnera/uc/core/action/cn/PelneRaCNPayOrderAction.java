/*
 * Posts the pay info as JSON to the path that its pay type picks, then reports the answer through
 * the base action's onSuccess or onError. The parsed answer stays in a field that the success
 * callback reads through getOrderBean, so any caller must read it from within that callback.
 */
package com.pelnera.uc.core.action.cn;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.model.OrderBean;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.request.cn.PelneRaCNPayOrderRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Creates a CN (Alipay / WeChat) order on the pay center. Success needs an empty error code and a
 * non-empty payplat_order_id; the order's pay_info is then read through getOrderBean().
 */
public class PelneRaCNPayOrderAction extends BaseHttpAction {

    /**
     * Null until the first response arrives; a network failure leaves it unchanged.
     */
    private OrderBean mOrderBean;

    public void submit(PayInfoModel payInfoModel) {
        PelneRaCNPayOrderRequest request = new PelneRaCNPayOrderRequest(payInfoModel.getPay_type());
        // The whole PayInfoModel is serialised as the request body, so every one of its fields is
        // sent to the pay center.
        request.setJsonData(UtilTools.convertToJsonString(payInfoModel));
        requestHttp(request);
    }

    public OrderBean getOrderBean() {
        return mOrderBean;
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A transport failure reaches the caller as onError, the same path a refused order takes;
        // CnPlatformPayPolicyImp then reports it as -103.
        onError();
        return true;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // This is stored before the checks below, so after a refused answer the bean can still be
        // read. A null result counts as an error.
        mOrderBean = UserModelService.HandlerBaseResultBean(response, OrderBean.class);
        if (mOrderBean != null && StringCheckUtil.isNullOrEmpty(mOrderBean.getErrorCode())
                && !StringCheckUtil.isNullOrEmpty(mOrderBean.payplat_order_id)) {
            onSuccess();
        } else {
            onError();
        }
        return true;
    }
}
