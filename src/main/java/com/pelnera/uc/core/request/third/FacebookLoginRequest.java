/*
 * POST request with a JSON body whose URL comes from getHttpFacebookPassportLogin on the config
 * singleton when the request is constructed.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class FacebookLoginRequest extends JsonBodyRequest {
    public FacebookLoginRequest() {
        // 设置请求类型为POST
        setRequestType(RequestType.POST);
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHttpFacebookPassportLogin());
    }
}
