/*
 * Builds a POST request for the CN send-message address, which the config singleton provides when
 * the constructor runs.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 发送短信
 */
public class PelneraGetVerfyCodeRequest extends JsonBodyRequest {
    public PelneraGetVerfyCodeRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // This class sets only the method and the URL and touches no other request state.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_SEND_MESSAGE());
    }
}
