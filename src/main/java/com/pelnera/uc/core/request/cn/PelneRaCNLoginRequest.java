package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaCNLoginRequest extends JsonBodyRequest {

    public PelneRaCNLoginRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // Same CN login endpoint that PelneraLoginRequest picks when the language type is CN.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_LOGIN());
    }
}
