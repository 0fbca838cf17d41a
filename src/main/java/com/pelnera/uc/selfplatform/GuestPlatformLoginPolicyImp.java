/*
 * Maps the guest login type to a fresh GuestPlatformPolicyImp and a fresh GuestVerifyTokenRequest.
 * Each getter builds a new object per call, so no state is shared between calls.
 */
package com.pelnera.uc.selfplatform;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.third.GuestVerifyTokenRequest;

public class GuestPlatformLoginPolicyImp implements PlatformLoginPolicy {

    @Override
    public LoginType getLoginType() {
        return LoginType.GUEST;
    }

    @Override
    public PlatformPolicy getPlatformPolicy() {
        return new GuestPlatformPolicyImp();
    }

    @Override
    public JsonBodyRequest getJsonBodyRequest() {
        return new GuestVerifyTokenRequest();
    }
}
