/*
 * POST request with a JSON body, sent to the URL from getHTTP_THIRD_PASSPORT_BIND_EMAIL. The
 * Google, Twitter and send-verify bind requests use this same URL.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class FacebookBindEmailRequest extends JsonBodyRequest {
    public FacebookBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_THIRD_PASSPORT_BIND_EMAIL());
    }
}
