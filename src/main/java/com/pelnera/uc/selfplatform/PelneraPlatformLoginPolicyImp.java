package com.pelnera.uc.selfplatform;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.pelnera.PelneraLoginRequest;

/**
 * Pairs the Pelnera login type with its platform policy and login request. Each getter builds a
 * new instance per call.
 */
public class PelneraPlatformLoginPolicyImp implements PlatformLoginPolicy {

    @Override
    public LoginType getLoginType() {
        return LoginType.PELNERA;
    }

    @Override
    public PlatformPolicy getPlatformPolicy() {
        return new PelneraPlatformPolicyImp();
    }

    @Override
    public JsonBodyRequest getJsonBodyRequest() {
        return new PelneraLoginRequest();
    }
}
