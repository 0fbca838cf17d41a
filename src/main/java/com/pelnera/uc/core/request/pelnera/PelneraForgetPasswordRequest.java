/*
 * Builds a POST request for the address the config names SEND_NEW_PASSWORD, read from the
 * user-center config singleton in the constructor.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneraForgetPasswordRequest extends JsonBodyRequest {

    public PelneraForgetPasswordRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // The language type is never consulted, so one address serves every language setting.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PELNERA_PASSPORT_SEND_NEW_PASSWORD());
    }
}
