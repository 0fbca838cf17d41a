/*
 * Sends a password-update request built from a user model and reports the outcome through the
 * BaseUserModelAction callbacks with that same model. A network failure gives onError with the
 * network-connect error code. A response gives onSuccess when its parsed error code is empty, and
 * onError with that code otherwise.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.ChangePasswordRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePasswordAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    private ChangePasswordRequest request = new ChangePasswordRequest();
    /**
     * Kept so the HTTP callbacks, which receive no model, can pass back the one given to
     * changePassword.
     */
    private UserModel mUserModel;

    public void changePassword(UserModel userModel) {
        onBegin(userModel);
        mUserModel = userModel;

        if (request == null) {
            request = new ChangePasswordRequest();
        }

        request.setJsonData(UserModelService.getUpdatePasswordJsonData(userModel));
        requestHttp(request);
    }

    /**
     * Replaces the request used by later calls; passing null makes the next changePassword create
     * a fresh ChangePasswordRequest.
     */
    public void setRequest(ChangePasswordRequest request) {
        this.request = request;
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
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
}
