/*
 * Builds a POST login request whose address is either the CN login URL or the general passport
 * login URL, chosen by the user center's language type.
 */
package com.pelnera.uc.core.request.pelnera;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.enumItem.LanguageType;

public class PelneraLoginRequest extends JsonBodyRequest {

    public PelneraLoginRequest() {
        super();
        setRequestType(BaseRequest.RequestType.POST);
        // Endpoint depends on the language type at construction; CN shares the URL with
        // PelneRaCNLoginRequest.
        if(PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN){
            setRequestUrl(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_CN_LOGIN());
        }else {
            // Every non-CN language type lands here, and so does a null language type, since null
            // == LanguageType.CN is false.
            setRequestUrl(PelneraUserCenterConfig.getInstance().getHTTP_PELNERA_PASSPORT_LOGIN());
        }
    }
}
