/*
 * POST request with a JSON body, sent to the URL from getHTTP_THIRD_PASSPORT_IS_BIND_EMAIL. The
 * constructor sets the method and the URL once, reading the URL from the config singleton.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class CheckBindEmailRequest extends JsonBodyRequest {
    public CheckBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_THIRD_PASSPORT_IS_BIND_EMAIL());
    }
}
