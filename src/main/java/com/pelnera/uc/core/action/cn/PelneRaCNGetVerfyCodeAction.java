/*
 * Asks the server for a verification code on behalf of a user model and reports the result through
 * the base action's callbacks. action calls onBegin with the model, puts the verification-code
 * JSON from UserModelService into the reused request, and sends it with requestHttp. The response
 * is checked with HandlerBaseResultBean, which receives only the response, not the model.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneraGetVerfyCodeRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaCNGetVerfyCodeAction extends BaseUserModelAction implements AndroidReference {

    /**
     * One request instance is reused. Its JSON body is replaced on every call to action.
     */
    private PelneraGetVerfyCodeRequest mPelneraGetVerfyCodeRequest = new PelneraGetVerfyCodeRequest();

    public void action(UserModel userModel) {
        onBegin(userModel);
        // Null guard so the request can always be filled.
        if (mPelneraGetVerfyCodeRequest == null) {
            mPelneraGetVerfyCodeRequest = new PelneraGetVerfyCodeRequest();
        }
        mPelneraGetVerfyCodeRequest.setJsonData(UserModelService.getCNPelneraVerfyCodeJsonData(userModel));
        requestHttp(mPelneraGetVerfyCodeRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // onError is called only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means success. Otherwise the returned string goes to onError as the
        // message code.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(ret, getUserModel());
        }
        return false;
    }

}
