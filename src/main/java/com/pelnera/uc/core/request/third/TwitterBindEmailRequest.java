/*
 * POST request with a JSON body, sent to the shared getHTTP_THIRD_PASSPORT_BIND_EMAIL URL that the
 * Facebook, Google and send-verify bind requests also use. The URL is set once in the constructor.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class TwitterBindEmailRequest extends JsonBodyRequest {
    public TwitterBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_THIRD_PASSPORT_BIND_EMAIL());
    }
}
