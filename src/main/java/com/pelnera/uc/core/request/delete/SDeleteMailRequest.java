/*
 * Builds a POST request for the delete-mail address, looked up from the config singleton each time
 * an instance is created.
 */
package com.pelnera.uc.core.request.delete;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenterConfig;

/**
 * Description: 注销用户提交邮箱
 */
public class SDeleteMailRequest extends JsonBodyRequest {

    public SDeleteMailRequest() {
        super();
        super.setRequestType(BaseRequest.RequestType.POST);
        // SThirdDeleteMailRequest posts to a separate third-party delete-mail address through its
        // own config getter.
        super.setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_DELETE_MAIL());
    }
}
