/*
 * Builds a POST request for the registration resend-verify-email address, read from the
 * user-center config singleton when constructed.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneraSendVerifyEmailRequest extends JsonBodyRequest {

    public PelneraSendVerifyEmailRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // This does not branch on language, so CN users are sent to this same address.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PELNERA_PASSPORT_RESEND_REG_VERIFY_EMAIL());
    }
}
