/*
 * POST request with a JSON body, aimed at the URL from getHTTP_PASSPORT_GUEST_IS_BIND_EMAIL. The
 * URL is read from the config singleton each time a request is constructed.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class CheckGuestBindEmailRequest extends JsonBodyRequest {
    public CheckGuestBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PASSPORT_GUEST_IS_BIND_EMAIL());
    }
}
