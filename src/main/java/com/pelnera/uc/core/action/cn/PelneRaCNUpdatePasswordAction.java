/*
 * Changes a user's password from the data in a user model and reports the result through the base
 * action's callbacks. updatePassword calls onBegin with the model, then sendRequest fills the
 * reused request with JSON from UserModelService and sends it with requestHttp. Unlike the other
 * actions here, onResponse returns true only on success. An error response raises onError only
 * when isFinal is true.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneRaCNUpdatepasswordRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaCNUpdatePasswordAction extends BaseUserModelAction implements AndroidReference {

    /**
     * Reused for every call. sendRequest replaces its JSON body each time.
     */
    private PelneRaCNUpdatepasswordRequest mPelneraCNUpdatepasswordRequest = new PelneRaCNUpdatepasswordRequest();

    public void updatePassword(UserModel userModel) {
        onBegin(userModel);
        sendRequest(userModel);
    }

    private void sendRequest(UserModel userModel) {
        // Null guard so the request always exists before it is filled.
        if (mPelneraCNUpdatepasswordRequest == null) {
            mPelneraCNUpdatepasswordRequest = new PelneRaCNUpdatepasswordRequest();
        }
        mPelneraCNUpdatepasswordRequest.setJsonData(UserModelService.getCNPelneraUpdatePasswordJsonData(userModel));
        requestHttp(mPelneraCNUpdatepasswordRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // Network failure is reported only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means the password change was accepted.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
            return true;
        } else {
            // If isFinal is false, a non-empty error string is dropped without any callback and
            // the method returns false.
            if(isFinal) onError(ret, getUserModel());
            return false;
        }
    }
}
