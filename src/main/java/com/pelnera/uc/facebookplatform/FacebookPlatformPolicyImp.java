/*
 * Adapts the core PlatformPolicy calls to FacebookPlatform. Init, logout, result forwarding and
 * version are passed straight through. Login also sets the Facebook login policy on the action
 * first.
 */
package com.pelnera.uc.facebookplatform;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.policy.PlatformPolicy;

public class FacebookPlatformPolicyImp implements PlatformPolicy {

    /**
     * Set when the policy is built, from FacebookPlatform.getInstance.
     */
    private FacebookPlatform mFacebookPlatform = FacebookPlatform.getInstance();

    @Override
    public void init(Activity context) {
        // FacebookPlatform ignores repeat init calls until release is called.
        mFacebookPlatform.init(context);
    }

    @Override
    public void login(PassportLoginAction passportLoginAction) {
        // The login policy is set before login because, with a valid cached token, login calls
        // loginToPelneRa immediately.
        passportLoginAction.setPlatformLoginPolicy(new FacebookPlatformLoginPolicyImp());
        // The action is both where the login fragment comes from and the object that gets the
        // token and the success or error callbacks.
        mFacebookPlatform.login(passportLoginAction.getFragment(),
                passportLoginAction);
    }

    @Override
    public void logout() {
        mFacebookPlatform.logout();
    }

    /**
     * Provides login results for Facebook calls
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must call this from its own onActivityResult, or the Facebook login and share
        // results are never delivered.
        mFacebookPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String version() {
        return mFacebookPlatform.getVersion();
    }
}
