/*
 * Builds a POST request whose target is the CN account-info address, taken from the user-center
 * config singleton at construction.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaCNGetUserInfoRequest extends JsonBodyRequest {

    public PelneRaCNGetUserInfoRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // The getter is called once per instance, so the URL is the config value current when the
        // object is created.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_ACCOUNT_INFO());
    }
}
