/*
 * Logs a user in as a guest, reusing a stored guest token when there is one and otherwise fetching
 * one over HTTP first. login keeps the action in a field and then takes one of two paths. With a
 * stored token, it copies the token into both access tokens and calls loginToPelneRa at once.
 * Without one, it sends the token request, and the HTTP callbacks onResponse and onFailure read
 * that same field to finish or report the login.
 */
package com.pelnera.uc.selfplatform;

import android.app.Activity;
import android.content.Intent;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.request.third.GuestGetTokenRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class GuestPlatformPolicyImp extends BaseHttpAction
        implements PlatformPolicy {

    /**
     * One request object serves each policy instance, and login refills its JSON body before every
     * send.
     */
    private GuestGetTokenRequest mGuestGetTokenRequest = new GuestGetTokenRequest();
    private PassportLoginAction mPassportLoginAction;

    @Override
    public void login(PassportLoginAction passportLoginAction) {
        mPassportLoginAction = passportLoginAction;
        if (StringCheckUtil.isNullOrEmpty(passportLoginAction.getUserModel().getGuestToken())) {
            mGuestGetTokenRequest.setJsonData(UserModelService.getRequestGuestTokenJsonData());
            requestHttp(mGuestGetTokenRequest);
        }else {
            UserModel userModel = mPassportLoginAction.getUserModel();
            userModel.setAccessToken(userModel.getGuestToken());
            userModel.setLong_accessToken(userModel.getGuestToken());
            mPassportLoginAction.loginToPelneRa();
        }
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
        return "1.0.0";
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        mPassportLoginAction.onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, mPassportLoginAction.getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        UserModel userModel = mPassportLoginAction.getUserModel();
        // An empty error string means the response was parsed into userModel. The long access
        // token it carries then becomes both the access token and the stored guest token, so a
        // later login can skip the request.
        String err = UserModelService.HandlerUserLoginResult(userModel, response);
        if (err.isEmpty()) {
            userModel.setAccessToken(userModel.getLong_accessToken());
            userModel.setGuestToken(userModel.getLong_accessToken());
            mPassportLoginAction.loginToPelneRa();
        } else {
            mPassportLoginAction.onError(err, userModel);
            return false;
        }
        return true;
    }
}
