/*
 * POST request with a JSON body whose URL depends on the user center's language type. CN selects
 * the CN guest login URL, and any other value, including null, selects the general guest passport
 * login URL. The choice is fixed at construction.
 */
package com.pelnera.uc.core.request.third;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.enumItem.LanguageType;

public class GuestGetTokenRequest extends JsonBodyRequest {
    public GuestGetTokenRequest() {
        // 设置请求类型为POST
        setRequestType(RequestType.POST);
        if (PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN) {
            setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_GUEST_LOGIN());
        } else {
            setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_GUEST_PASSPORT_LOGIN());
        }
    }
}
