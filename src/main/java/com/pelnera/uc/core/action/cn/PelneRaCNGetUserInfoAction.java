/*
 * Loads account information for a user model and reports the outcome through the base action's
 * callbacks. load calls onBegin with the model, writes the account-info JSON from UserModelService
 * into the reused request, and sends it with requestHttp. Success and failure both hand
 * getUserModel() to the callbacks. HandlerCNAccountInfoResult receives that model along with the
 * response.
 */
package com.pelnera.uc.core.action.cn;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.cn.PelneRaCNGetUserInfoRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaCNGetUserInfoAction extends BaseUserModelAction implements AndroidReference {

    /**
     * Reused across calls. Each load replaces its JSON body before sending.
     */
    private PelneRaCNGetUserInfoRequest mPelneRaCNGetUserInfoRequest = new PelneRaCNGetUserInfoRequest();

    public void load(UserModel userModel) {
        onBegin(userModel);
        // Recreates the request if the field is null, so setJsonData always has a target.
        if(mPelneRaCNGetUserInfoRequest == null) {
            mPelneRaCNGetUserInfoRequest = new PelneRaCNGetUserInfoRequest();
        }
        mPelneRaCNGetUserInfoRequest.setJsonData(UserModelService.getCNPelneraAccountInfoJsonData(userModel));
        requestHttp(mPelneRaCNGetUserInfoRequest);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // Without isFinal set, a failed call ends silently here.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty result string counts as success. Any other string is the error code given to
        // onError.
        String ret = UserModelService.HandlerCNAccountInfoResult(getUserModel(), response);
        if(ret.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(ret, getUserModel());
        }
        return false;
    }

}
