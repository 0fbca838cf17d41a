package com.pelnera.uc.selfplatform;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.policy.PlatformPolicy;

/**
 * Pelnera's own account login has no third-party step, so login goes straight to the Pelnera
 * server.
 */
public class PelneraPlatformPolicyImp implements PlatformPolicy {

    @Override
    public void login(PassportLoginAction passportLoginAction) {
        passportLoginAction.loginToPelneRa();
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String version() {
        return "1.0.49_Build_10";
    }
}
