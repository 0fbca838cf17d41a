/*
 * Builds a POST request aimed at the CN bind-phone address, which is looked up from the config
 * singleton each time an instance is constructed.
 */
package com.pelnera.uc.core.request.cn;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 绑定手机号
 */
public class PelneRaCNBindPhoneRequest extends JsonBodyRequest {

    public PelneRaCNBindPhoneRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // Unlike PelneraLoginRequest, this does not check the language type, so this CN URL is
        // used whatever the user center's setting.
        setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_BIND_PHONE());
    }
}
