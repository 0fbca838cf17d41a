/*
 * Sends a phone-binding request for a user model and reports the result through the base action's
 * onSuccess and onError callbacks. bindPhone calls onBegin with the model first, then fills the
 * reused request with JSON that UserModelService builds from the model, and hands it to
 * requestHttp. The response is checked by the same service routine the account-info action uses,
 * and the callbacks pass along the model returned by getUserModel.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneRaCNBindPhoneRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaCNBindPhoneAction extends BaseUserModelAction implements AndroidReference {

    /**
     * A single request object serves every call, and bindPhone overwrites its JSON body each time.
     */
    private PelneRaCNBindPhoneRequest mPelneRaCNBindPhoneRequest = new PelneRaCNBindPhoneRequest();

    public void bindPhone(UserModel userModel) {
        onBegin(userModel);
        // Null guard, so there is always a request object to fill before sending.
        if(mPelneRaCNBindPhoneRequest == null) {
            mPelneRaCNBindPhoneRequest = new PelneRaCNBindPhoneRequest();
        }
        mPelneRaCNBindPhoneRequest.setJsonData(UserModelService.getCNPelneraBindPhoneJsonData(userModel));
        requestHttp(mPelneRaCNBindPhoneRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // The network error is reported only when isFinal is true; otherwise no callback fires.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means the server accepted the binding. Any other value is passed to
        // onError as the message code.
        String ret = UserModelService.HandlerCNAccountInfoResult(getUserModel(), response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(ret, getUserModel());
        }
        return false;
    }
}
