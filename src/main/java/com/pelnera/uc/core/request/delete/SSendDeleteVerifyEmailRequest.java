/*
 * Builds a POST request for the address that sends the delete-verification email, read from the
 * config singleton when an instance is constructed.
 */
package com.pelnera.uc.core.request.delete;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 发送注销验证邮件
 */
public class SSendDeleteVerifyEmailRequest extends JsonBodyRequest {

    public SSendDeleteVerifyEmailRequest() {
        super();
        super.setRequestType(BaseRequest.RequestType.POST);
        // PelneraSendVerifyEmailRequest uses a different getter and targets the registration
        // resend-verify-email address instead.
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_SEND_DELETE_VERIFY_EMAIL());
    }
}
