/*
 * Builds a POST request for the delete-cancel address of the passport service, taken from the
 * user-center config singleton at construction.
 */
package com.pelnera.uc.core.request.delete;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 注销 撤销请求
 */
public class SDeleteCancelRquest extends JsonBodyRequest {

    public SDeleteCancelRquest() {
        super();
        // The super prefix calls the inherited setters directly; since this class overrides
        // neither, it acts the same as the unprefixed calls in the other requests.
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_CANCEL());
    }
}
