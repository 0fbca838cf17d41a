/*
 * Base for third-party login actions whose autoLoginToPelnera sends a Pelnera auto-login request
 * built from the stored user model; subclasses supply the fragment-based login and loginToPelneRa.
 */
package com.pelnera.uc.core.action;

import android.app.Fragment;

import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.pelnera.PelneraAutoLoginRequest;
import com.pelnera.uc.core.service.UserModelService;

public abstract class BaseThirdLoginAction extends BaseLoginAction {
    private PelneraAutoLoginRequest mPelneraAutoLoginRequest;

    /**
     * One request, with delay 1000 and maximum request time 30, is built here and reused by every
     * autoLoginToPelnera call.
     */
    BaseThirdLoginAction() {
        mPelneraAutoLoginRequest = new PelneraAutoLoginRequest();
        mPelneraAutoLoginRequest.setDelayTime(1000);
        mPelneraAutoLoginRequest.setMaxRequestTime(30);
    }

    /**
     * 授权成功之后，获取第三方平台的用户信息，然后登陆行者
     */
    public abstract void loginToPelneRa();

    public abstract void login(Fragment fragment, UserModel userModel);

    /**
     * Does nothing; login goes through login(Fragment, UserModel).
     */
    @Deprecated
    @Override
    public void login(UserModel userModel) {

    }

    /**
     * The CN language uses the CN-specific JSON builder and any other language uses the general
     * one. Both read getUserModel(), which is the model last stored by a BaseUserModelAction
     * callback.
     */
    public void autoLoginToPelnera() {
        if (PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN) {
            mPelneraAutoLoginRequest.setJsonData(UserModelService.
                    getCNPelneraAutoLoginJsonData(getUserModel()));
        } else {
            mPelneraAutoLoginRequest.setJsonData(UserModelService.
                    getAutoLoginJsonData(getUserModel()));
        }

        requestHttp(mPelneraAutoLoginRequest);
    }
}
