/*
 * Implements the platform policy for Twitter by forwarding every call to the shared
 * TwitterPlatform instance, so all policy objects act on one SDK session and one auth client.
 * Login passes the action's fragment for the authorization screen and the action itself as the
 * callback target. Activity results forwarded here reach the same auth client that started that
 * authorization.
 */
package com.pelnera.uc.twitterplatform;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.policy.PlatformPolicy;

public class TwitterPlatformPolicyImp implements PlatformPolicy{
    @Override
    public void init(Activity activity) {
        TwitterPlatform.getInstance().init(activity);
    }

    @Override
    public void login(PassportLoginAction passportLoginAction) {
        // Setting the policy before authorization starts means the action already holds the
        // Twitter login policy when the Twitter callback calls loginToPelneRa.
        passportLoginAction.setPlatformLoginPolicy(new TwitterPlatformLoginPolicyImp());
        TwitterPlatform.getInstance().login(passportLoginAction.getFragment(), passportLoginAction);
    }

    @Override
    public void logout() {
        TwitterPlatform.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TwitterPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String version() {
        return TwitterPlatform.getInstance().getVersion();
    }
}
