package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

public class PelneRaCNRegRequest extends JsonBodyRequest {

    public PelneRaCNRegRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // CN registration; the non-CN counterpart is PelneRaRegRequest, which uses a different
        // config getter.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_REGISTER());
    }
}
