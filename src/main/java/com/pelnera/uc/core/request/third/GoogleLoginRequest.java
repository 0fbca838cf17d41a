/*
 * POST request with a JSON body whose URL is taken from getHttpGooglePassportLogin when the object
 * is constructed.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class GoogleLoginRequest extends JsonBodyRequest {
    public GoogleLoginRequest() {
        // 设置请求类型为POST
        setRequestType(RequestType.POST);
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHttpGooglePassportLogin());
    }
}
