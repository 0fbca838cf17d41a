package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: CN 支付下单. POST JSON to the pay center's WeChat path for pay type "weixin",
 * otherwise to its Alipay path.
 */
public class PelneRaCNPayOrderRequest extends JsonBodyRequest {

    public PelneRaCNPayOrderRequest(String payType) {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        setRequestUrl("weixin".equals(payType)
                ? PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PAY_CENTER_WEIXIN()
                : PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PAY_CENTER_ALIPAY());
    }
}
