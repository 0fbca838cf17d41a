/*
 * Builds a POST request for the third-party delete-mail address, taken from the user-center config
 * singleton at construction time.
 */
package com.pelnera.uc.core.request.delete;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 三方登录用户注销：提交邮箱
 */
public class SThirdDeleteMailRequest extends JsonBodyRequest {
    public SThirdDeleteMailRequest() {
        super();
        super.setRequestType(BaseRequest.RequestType.POST);
        // The getter name ends in MAILL as written; it differs from the one SDeleteMailRequest
        // calls, so the two requests reach different addresses.
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_THIRD_DELETE_MAILL());
    }
}
