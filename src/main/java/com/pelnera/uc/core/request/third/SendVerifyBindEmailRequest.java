/*
 * POST request with a JSON body, sent to getHTTP_THIRD_PASSPORT_BIND_EMAIL. The social bind
 * requests use the same URL, so the endpoint alone does not tell this request apart from them.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class SendVerifyBindEmailRequest extends JsonBodyRequest {
    public SendVerifyBindEmailRequest() {
        super.setRequestType(BaseRequest.RequestType.POST);
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_THIRD_PASSPORT_BIND_EMAIL());
    }
}
