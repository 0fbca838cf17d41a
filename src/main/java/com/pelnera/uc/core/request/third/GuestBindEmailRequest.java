/*
 * POST request with a JSON body for the guest flow. It goes to getHTTP_PASSPORT_GUEST_BIND_EMAIL,
 * not to the third-party bind URL that the social bind requests share.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class GuestBindEmailRequest extends JsonBodyRequest {
    public GuestBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PASSPORT_GUEST_BIND_EMAIL());
    }
}
