/*
 * Binds the Twitter login type to a new TwitterPlatformPolicyImp and a new TwitterLoginRequest.
 */
package com.pelnera.uc.twitterplatform;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.third.TwitterLoginRequest;

public class TwitterPlatformLoginPolicyImp implements PlatformLoginPolicy {
    @Override
    public LoginType getLoginType() {
        return LoginType.TWITTER;
    }

    @Override
    public PlatformPolicy getPlatformPolicy() {
        return new TwitterPlatformPolicyImp();
    }

    @Override
    public JsonBodyRequest getJsonBodyRequest() {
        // Each call builds a new request and sets a delay time of 5000 and a max request time of 6
        // on it before returning it.
        TwitterLoginRequest twitterLoginRequest = new TwitterLoginRequest();
        twitterLoginRequest.setDelayTime(5000);
        twitterLoginRequest.setMaxRequestTime(6);
        return twitterLoginRequest;
    }
}
