package com.pelnera.uc.presenter;

import android.app.Fragment;
import android.content.Intent;

import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.action.BaseThirdLoginAction;
import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;

import java.util.HashMap;

public abstract class BaseLoginFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {
    private Fragment mFragment;
    private String TAG = getClass().getSimpleName();

    private HashMap<String, PassportLoginAction> mPassportLoginActionHashMap = new HashMap<>();


    /**
     * Instantiates a new Base login fragment presenter.
     *
     * @param fragment the fragment
     */
    public BaseLoginFragmentPresenter(Fragment fragment) {
        super(fragment);
        mFragment = fragment;

    }

    /**
     * Gets passport login action, cached per platform.
     *
     * @param platform the platform
     * @return the passport login action
     */
    public PassportLoginAction getPassportLoginAction(String platform) {
        if (mPassportLoginActionHashMap.get(platform) != null) {
            return mPassportLoginActionHashMap.get(platform);
        }
        PassportLoginAction action = new PassportLoginAction();
        PlatformLoginPolicy platformLoginPolicy = ThirdPlatformManager.getInstance().getPlatformLoginPolicy(platform);
        if (platformLoginPolicy != null) {
            action.setPlatformLoginPolicy(platformLoginPolicy);
        } else {
            Logger.error(TAG, platform + ":PlatformLoginPolicy is null");
        }
        action.setBaseActionResultCallBack(this);
        mPassportLoginActionHashMap.put(platform, action);
        addAndroidReference(action);
        return action;
    }

    /**
     * Gets google login.
     *
     * @return the google login
     */
    public BaseThirdLoginAction getGoogleLogin() {
        return getPassportLoginAction(PelneraConstMap.cGooglePlatform);
    }

    /**
     * Gets face book login.
     *
     * @return the face book login
     */
    public BaseThirdLoginAction getFaceBookLogin() {
        return getPassportLoginAction(PelneraConstMap.cFacebookPlatform);
    }

    /**
     * Gets twitter login.
     *
     * @return the twitter login
     */
    public BaseThirdLoginAction getTwitterLogin() {
        return getPassportLoginAction(PelneraConstMap.cTwitterPlatform);
    }

    /**
     * Gets pelnera login.
     *
     * @return the pelnera login
     */
    public BaseThirdLoginAction getPelneraLogin() {
        return getPassportLoginAction(PelneraConstMap.cPelneraPlatform);
    }

    /**
     * 获得游客登陆
     *
     * @return the guest login
     */
    public BaseThirdLoginAction getGuestLogin() {
        return getPassportLoginAction(PelneraConstMap.cGuestPlatform);
    }

    /**
     * Login facebook.
     *
     * @param userModel the user model
     */

    public void loginFacebook(UserModel userModel) {
        getFaceBookLogin().login(mFragment, userModel);
    }

    /**
     * Login twitter.
     *
     * @param userModel the user model
     */
    public void loginTwitter(UserModel userModel) {
        getTwitterLogin().login(mFragment, userModel);
    }

    /**
     * Login google.
     *
     * @param userModel the user model
     */
    public void loginGoogle(final UserModel userModel) {
        getGoogleLogin().login(mFragment, userModel);

    }

    /**
     * Login pelnera user.
     *
     * @param userModel the user model
     */
    public void loginPelnera(UserModel userModel) {
        getPelneraLogin().login(mFragment, userModel);
    }

    /**
     * Login guest.
     *
     * @param userModel the user model
     */
    public void loginGuest(UserModel userModel) {
        getGuestLogin().login(mFragment, userModel);
    }


    /**
     * Activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ThirdPlatformManager.getInstance().getAllPlatformPolicy(new ThirdPlatformManager.Callback<PlatformPolicy>() {
            @Override
            public void onCallBack(PlatformPolicy baseThirdPlatform) {
                baseThirdPlatform.onActivityResult(requestCode, resultCode, data);
            }
        });
    }


}
