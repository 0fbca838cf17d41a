/*
 * Submits an order as JSON through a CreateOrderRequest set up with a maximum request time of 3
 * and a delay of 10000, and keeps the parsed OrderBean for getOrderBean. A response counts as
 * success when it has no error code and a non-empty payplat_order_id, or when its error code is
 * the repeat-order error. Any other response, and any network failure, reports onError only when
 * isFinal is true. A final network failure first stores an OrderBean carrying the network-connect
 * error code.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.model.CreateOrderModel;
import com.pelnera.uc.core.model.OrderBean;
import com.pelnera.uc.core.request.CreateOrderRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class CreateOrderAction extends BaseHttpAction {

    private String TAG = getClass().getSimpleName();
    private CreateOrderRequest request;
    private int mMaxTimes = 3;
    private final long delay = 1000 * 10;
    private OrderBean mOrderBean;

    /**
     * JSON of the last submitted order, returned by getRequestJson; empty until submit is called.
     */
    private String requestJson = "";

    public CreateOrderAction() {
        request = new CreateOrderRequest();
        request.setMaxRequestTime(mMaxTimes);
        request.setDelayTime(delay);
    }

    public void submit(CreateOrderModel createOrderModel) {
        requestJson = UtilTools.convertToJsonString(createOrderModel);
        if (request == null) {
            request = new CreateOrderRequest();
        }

        request.setJsonData(requestJson);
        requestHttp(request);
    }

    public OrderBean getOrderBean() {
        return mOrderBean;
    }

    public String getRequestJson() {
        return requestJson;
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        if (isFinal) {
            mOrderBean = new OrderBean(MsgCode.COMMON_NETWORK_CONNECT_ERROR);
            onError();
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        mOrderBean = UserModelService.HandlerBaseResultBean(response, OrderBean.class);

        // 下单失败时mOrderBean可能为null，先判空
        if (mOrderBean != null &&
                StringCheckUtil.isNullOrEmpty(mOrderBean.getErrorCode()) &&
                !StringCheckUtil.isNullOrEmpty(mOrderBean.payplat_order_id)) {
            onSuccess();
            return true;
        } else if (mOrderBean != null &&
                !StringCheckUtil.isNullOrEmpty(mOrderBean.getErrorCode()) &&
                MsgCode.MSG_charge_order_repeat_error == MsgCode.codeToResID(mOrderBean.getErrorCode())) {
            onSuccess();
            return true;
        } else {
            if (isFinal) {
                onError();
            }
            return false;
        }
    }
}
