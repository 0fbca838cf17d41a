/*
 * POST request with a JSON body, sent to the shared getHTTP_THIRD_PASSPORT_BIND_EMAIL URL. Only
 * its class type sets it apart from the Facebook and Twitter bind requests.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class GoogleBindEmailRequest extends JsonBodyRequest {
    public GoogleBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_THIRD_PASSPORT_BIND_EMAIL());
    }
}
