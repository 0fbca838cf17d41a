/*
 * Builds a POST request whose URL is the CN auto-login address, read from the user-center config
 * singleton when the constructor runs.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaCNAutoLoginRequest extends JsonBodyRequest {
    public PelneRaCNAutoLoginRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // PelneraAutoLoginRequest uses this same address when the language type is CN.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_AUTO_LOGIN());
    }
}
