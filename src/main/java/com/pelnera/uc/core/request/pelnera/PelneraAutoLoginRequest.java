/*
 * Builds a POST auto-login request whose URL depends on the user center's language type, read once
 * when the constructor runs.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.enumItem.LanguageType;

public class PelneraAutoLoginRequest extends JsonBodyRequest {
    public PelneraAutoLoginRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // For CN, this uses the CN auto-login address, the same one PelneRaCNAutoLoginRequest
        // sets; any other language type, including a null result, takes the else branch.
        if(PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN){
            setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_AUTO_LOGIN());
        }else {
            // Outside CN, the request uses the refresh-token address instead of any login address.
            setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PASSPORT_REFRESH_TOKEN());
        }
    }
}
