/*
 * Builds a POST request for the delete time-check address, read from the user-center config
 * singleton in the constructor.
 */
package com.pelnera.uc.core.request.delete;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 注销时间检查
 */
public class SDeleteTimeRequest extends JsonBodyRequest {
    public SDeleteTimeRequest() {
        super();
        super.setRequestType(BaseRequest.RequestType.POST);
        // There is no language branch, so the same address is used whatever language type the user
        // center reports.
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_TIME_CHECK());
    }
}
