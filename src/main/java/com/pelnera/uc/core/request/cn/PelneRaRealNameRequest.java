/*
 * Builds a POST request for the CN real-name address, supplied by the config getter whose name
 * ends in ID_CRAD.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 实名
 */
public class PelneRaRealNameRequest extends JsonBodyRequest {

    public PelneRaRealNameRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // The URL comes wholly from the config getter, and nothing else in this constructor
        // changes it.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_ID_CRAD());
    }
}
