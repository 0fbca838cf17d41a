/*
 * Runs one of three email checks against the server, chosen by CheckEmailType, and reports the
 * result through the BaseUserModelAction callbacks with the caller's user model. Each check type
 * has its own request object, created once in the constructor and reused on every call. The
 * registration check sends the verify-email JSON, while both bind checks send the same
 * third-platform bind JSON to different requests. A response with an empty parsed error code
 * counts as success, a non-empty code goes to onError, and a network failure reports the
 * network-connect error code.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.pelnera.PelneraCheckEmailRequest;
import com.pelnera.uc.core.request.third.CheckBindEmailRequest;
import com.pelnera.uc.core.request.third.CheckGuestBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class CheckEmailAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    public enum CheckEmailType {
        PELNERA_REG_EMAIL_CHECK,
        PELNERA_BIND_EMAIL_CHECK,
        PELNERA_GUEST_BIND_EMAIL_CHECK
    }

    private CheckBindEmailRequest mCheckBindEmailRequest;
    private PelneraCheckEmailRequest mPelneraCheckEmailRequest;
    private CheckGuestBindEmailRequest mCheckGuestBindEmailRequest;

    /**
     * Model from the latest checkEmail call, handed back in every callback because the HTTP
     * callbacks carry none.
     */
    private UserModel mUserModel;

    public CheckEmailAction() {
        mCheckBindEmailRequest = new CheckBindEmailRequest();
        mPelneraCheckEmailRequest = new PelneraCheckEmailRequest();
        mCheckGuestBindEmailRequest = new CheckGuestBindEmailRequest();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        //内部服务器链接出错
        onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, mUserModel);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        String errorCode = UserModelService.HandlerBaseResultBean(response);

        if (errorCode.isEmpty()) {
            onSuccess(mUserModel);
        } else {
            onError(errorCode, mUserModel);
        }
        return false;
    }

    /**
     * Stores the model, fires onBegin, then sends the one request that matches the type. A null
     * type makes the enum switch throw NullPointerException after onBegin has already fired.
     */
    public void checkEmail(CheckEmailType checkEmailType, UserModel userModel) {
        mUserModel = userModel;
        onBegin(userModel);
        switch (checkEmailType) {
            case PELNERA_BIND_EMAIL_CHECK:
                sendCheckBindEmailRequest(userModel);
                break;
            case PELNERA_REG_EMAIL_CHECK:
                sendCheckEmailRequest(userModel);
                break;
            case PELNERA_GUEST_BIND_EMAIL_CHECK:
                sendCheckGuestBindEmailRequest(userModel);
                break;
        }
    }

    private void sendCheckBindEmailRequest(UserModel userModel) {
        mCheckBindEmailRequest.setJsonData(UserModelService.getCheckIsBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mCheckBindEmailRequest);
    }

    private void sendCheckEmailRequest(UserModel userModel) {
        mPelneraCheckEmailRequest.setJsonData(UserModelService.getPelneraVerifyEmailJsonData(userModel));
        requestHttp(mPelneraCheckEmailRequest);
    }

    private void sendCheckGuestBindEmailRequest(UserModel userModel) {
        mCheckGuestBindEmailRequest.setJsonData(UserModelService.getCheckIsBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mCheckGuestBindEmailRequest);
    }
}
