/*
 * POST request to the data-center push endpoint, with its URL read from PelneraUserCenterConfig at
 * construction; it is the only request shown that also passes 3 to setMaxRequestTime.
 */
package com.pelnera.uc.core.request;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class DataCenterPushRequest extends JsonBodyRequest {

    public DataCenterPushRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        setMaxRequestTime(3);
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_DATA_CENTER_PUSH_DATA());
    }
}
