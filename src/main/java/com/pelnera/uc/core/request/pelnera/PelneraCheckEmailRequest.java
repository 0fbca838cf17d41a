/*
 * Builds a POST request for the address the config names IS_ACTIVATION, fetched from the config
 * singleton at construction.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneraCheckEmailRequest extends JsonBodyRequest {

    public PelneraCheckEmailRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // There is no language branch here, so CN and non-CN users get the same address.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PELNERA_PASSPORT_IS_ACTIVATION());
    }
}
