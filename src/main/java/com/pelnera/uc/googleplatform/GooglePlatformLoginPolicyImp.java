/*
 * Describes Google as a login platform: the GOOGLE login type, the policy that performs the
 * sign-in, and the server request that follows it. getPlatformPolicy returns a new
 * GooglePlatformPolicyImp each time, and all of those instances share one sign-in state because
 * that class only forwards to the GooglePlatform singleton.
 */
package com.pelnera.uc.googleplatform;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.third.GoogleLoginRequest;

public class GooglePlatformLoginPolicyImp implements PlatformLoginPolicy {

    @Override
    public LoginType getLoginType() {
        return LoginType.GOOGLE;
    }

    @Override
    public PlatformPolicy getPlatformPolicy() {
        return new GooglePlatformPolicyImp();
    }

    @Override
    public JsonBodyRequest getJsonBodyRequest() {
        GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
        // Retry settings for the Google login request: delay value 5000 and maximum request time
        // 6, both interpreted by the request class.
        googleLoginRequest.setDelayTime(5000);
        googleLoginRequest.setMaxRequestTime(6);
        return googleLoginRequest;
    }
}
