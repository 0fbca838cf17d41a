/*
 * POST request to the pay center check-mark endpoint; its URL is read from PelneraUserCenterConfig
 * once, when the object is constructed.
 */
package com.pelnera.uc.core.request;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class CheckMarkRequest extends JsonBodyRequest {

    public CheckMarkRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PAY_CENTER_CHECK_MARK());
    }
}
