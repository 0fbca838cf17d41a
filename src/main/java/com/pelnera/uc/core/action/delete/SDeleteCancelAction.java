/*
 * Sends a cancel token taken from a user model and reports the result through the base action's
 * callbacks. request calls onBegin without a model, so this class keeps the model in its own
 * field. It then sends a JSON map holding only cancel_token. The response is handled by
 * HandlerUserLoginResult against that stored model. This class does not implement AndroidReference
 * and has no onRelease.
 */
package com.pelnera.uc.core.action.delete;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.delete.SDeleteCancelRquest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SDeleteCancelAction extends BaseUserModelAction {

    private SDeleteCancelRquest mSDeleteCancelRquest = new SDeleteCancelRquest();
    /**
     * Set in request and read by onResponse. It stays null until request has run.
     */
    private UserModel mUserModel = null;

    public SDeleteCancelAction() {
        // The request receives 3 as its max request time and 1000L as its delay time.
        mSDeleteCancelRquest.setMaxRequestTime(3);
        mSDeleteCancelRquest.setDelayTime(1000L);
    }

    public void request(UserModel model) {
        onBegin();
        mUserModel = model;
        Map<String, Object> params = new HashMap<>();
        // model must be non-null here, because its cancel_token field is read directly.
        params.put("cancel_token", model.cancel_token);
        mSDeleteCancelRquest.setJsonData(UtilTools.convertToJsonString(params));
        requestHttp(mSDeleteCancelRquest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A network failure reports a null model, and only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, null);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // HandlerUserLoginResult gets the stored model along with the response. An empty result
        // means success.
        String ret = UserModelService.HandlerUserLoginResult(mUserModel, response);
        if(ret.isEmpty()) {
            onSuccess(mUserModel);
        } else {
            onError(ret, mUserModel);
        }
        // Returns true for success and error alike.
        return true;
    }
}
