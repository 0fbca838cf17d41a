/*
 * Exposes the package-private GooglePlatform methods through the PlatformPolicy interface by
 * forwarding each call to the singleton. login passes the action's fragment, which is used to
 * start the sign-in screen, and the action itself, which receives the ID token or any error.
 */
package com.pelnera.uc.googleplatform;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.policy.PlatformPolicy;

public class GooglePlatformPolicyImp implements PlatformPolicy {
    @Override
    public void init(Activity activity) {
        GooglePlatform.getInstance().init(activity);
    }

    @Override
    public void login(PassportLoginAction passportLoginAction) {
        GooglePlatform.getInstance().login(passportLoginAction.getFragment(), passportLoginAction);
    }

    @Override
    public void logout() {
        GooglePlatform.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GooglePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String version() {
        return GooglePlatform.getInstance().getVersion();
    }
}
