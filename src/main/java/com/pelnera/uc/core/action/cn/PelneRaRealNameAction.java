/*
 * Submits a real-name check for a user and reports the outcome through the base action's
 * callbacks. authen takes the user id and ID card value as separate arguments. It calls onBegin
 * with the model, has UserModelService build JSON from all three, and sends the reused request
 * with requestHttp. The response is checked with HandlerBaseResultBean, and getUserModel is passed
 * to onSuccess or onError.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneRaRealNameRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaRealNameAction extends BaseUserModelAction implements AndroidReference {

    /**
     * One request object is reused, and authen replaces its JSON body on each call.
     */
    private PelneRaRealNameRequest mPelneRaRealNameRequest = new PelneRaRealNameRequest();

    public void authen(String userid, String idcard, UserModel userModel) {
        onBegin(userModel);
        // Recreates the request when the field is null.
        if(mPelneRaRealNameRequest == null) {
            mPelneRaRealNameRequest = new PelneRaRealNameRequest();
        }
        mPelneRaRealNameRequest.setJsonData(UserModelService.getCNPelneraRealNameJsonData(userid, idcard, userModel));
        requestHttp(mPelneRaRealNameRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // No callback for a failed call unless isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means success. Any other value goes to onError as the message code.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(ret, getUserModel());
        }
        return false;
    }
}
