/*
 * Gives the core login flow the parts it needs for Facebook: the login type, a platform policy,
 * and a request that sends the Facebook login to the backend with a set delay and retry limit.
 */
package com.pelnera.uc.facebookplatform;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.third.FacebookLoginRequest;

public class FacebookPlatformLoginPolicyImp implements PlatformLoginPolicy{

    @Override
    public LoginType getLoginType() {
        return LoginType.FACEBOOK;
    }

    @Override
    public PlatformPolicy getPlatformPolicy() {
        // Returns a new policy object on each call.
        return new FacebookPlatformPolicyImp();
    }

    @Override
    public JsonBodyRequest getJsonBodyRequest() {
        // Builds a fresh request on every call, so the delay and retry settings set below never
        // carry over from one login to the next.
        FacebookLoginRequest facebookLoginRequest = new FacebookLoginRequest();
        // Set the delay time
        facebookLoginRequest.setDelayTime(5000L);
        // Set the maximum number of requests
        facebookLoginRequest.setMaxRequestTime(6);
        return facebookLoginRequest;
    }


}
