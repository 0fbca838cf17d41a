/*
 * Registers an account from a user model and reports the outcome through the base action's
 * callbacks. reg calls onBegin with the model before the private sendRegRequest builds the
 * registration JSON through UserModelService. sendRegRequest then sends the reused request with
 * requestHttp. The response is checked with HandlerBaseResultBean, and the model from getUserModel
 * is passed to onSuccess or onError.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneRaCNRegRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaCNRegAction extends BaseUserModelAction implements AndroidReference {

    /**
     * Reused for every registration. Its JSON body is overwritten on each send.
     */
    private PelneRaCNRegRequest mPelneRaCNRegRequest = new PelneRaCNRegRequest();

    public void reg(UserModel userModel) {
        onBegin(userModel);
        sendRegRequest(userModel);
    }

    /**
     * Called only from reg, after onBegin has received the model.
     */
    private void sendRegRequest(UserModel userModel) {
        // Recreates the request if the field is null.
        if (mPelneRaCNRegRequest == null) {
            mPelneRaCNRegRequest = new PelneRaCNRegRequest();
        }
        mPelneRaCNRegRequest.setJsonData(UserModelService.getCNPelneraAccountRegJsonData(userModel));
        requestHttp(mPelneRaCNRegRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A failed call reports the network error only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means registration succeeded. Any other string is forwarded to onError
        // as the code.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(ret, getUserModel());
        }
        return false;
    }
}
