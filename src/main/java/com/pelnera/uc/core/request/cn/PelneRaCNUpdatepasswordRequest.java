/*
 * Builds a POST request for the CN password-update address, read from the user-center config
 * singleton inside the constructor.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaCNUpdatepasswordRequest extends JsonBodyRequest {
    public PelneRaCNUpdatepasswordRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // Unlike the login and auto-login requests, this makes no language check, so the CN
        // address is always used.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_UPDATE_PASSWORD());
    }
}
