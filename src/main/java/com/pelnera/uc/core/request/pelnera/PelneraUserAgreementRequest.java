/*
 * Builds a POST request for the user-agreement address, taken from the config singleton each time
 * an instance is created.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneraUserAgreementRequest extends JsonBodyRequest {
    public PelneraUserAgreementRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // This is the same address for every language type, and the config getter is the only
        // source of the URL.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PASSPORT_USER_AGREEMENT());
    }
}
