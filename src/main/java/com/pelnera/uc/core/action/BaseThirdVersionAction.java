/*
 * Reports a platform version by asking the PlatformLoginPolicy set through
 * setPlatformVersionPolicy for its platform policy's version(); set the policy before calling
 * getPlatformVersion.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.policy.PlatformLoginPolicy;

public class BaseThirdVersionAction extends BaseVersionAction {

    @Override
    public void onRelease() {

    }

    private PlatformLoginPolicy mPlatformLoginPolicy;


    public void setPlatformVersionPolicy(PlatformLoginPolicy mPlatformLoginPolicy) {
        this.mPlatformLoginPolicy = mPlatformLoginPolicy;
    }


    @Override
    public String getPlatformVersion() {
        return mPlatformLoginPolicy.getPlatformPolicy().version();
    }
}
