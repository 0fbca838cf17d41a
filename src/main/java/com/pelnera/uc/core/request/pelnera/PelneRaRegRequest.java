/*
 * Builds a POST request for the registration address returned by getHttpPelneraPassportReg on the
 * config singleton.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaRegRequest extends JsonBodyRequest {
    public PelneRaRegRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // This address is always used, since no language check is made, unlike the login and
        // auto-login requests in this package.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHttpPelneraPassportReg());
    }
}
