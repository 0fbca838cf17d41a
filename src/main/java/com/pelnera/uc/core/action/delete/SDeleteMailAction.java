/*
 * Sends an email account to the server and reports the result through the base action's callbacks.
 * request calls onBegin without a model, wraps the email in a one-entry JSON map under the key
 * account, and sends it with requestHttp. No user model is involved, so every callback receives
 * null.
 */
package com.pelnera.uc.core.action.delete;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.delete.SDeleteMailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SDeleteMailAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    /**
     * Created with the action. The constructor sets its retry settings once, and each request call
     * replaces its JSON body.
     */
    private SDeleteMailRequest mSDeleteMailRequest = new SDeleteMailRequest();

    public SDeleteMailAction() {
        // The request receives 3 as its max request time and 1000L as its delay time.
        mSDeleteMailRequest.setMaxRequestTime(3);
        mSDeleteMailRequest.setDelayTime(1000L);
    }

    public void request(String email) {
        onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("account", email);
        mSDeleteMailRequest.setJsonData(UtilTools.convertToJsonString(params));
        requestHttp(mSDeleteMailRequest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // Reported with a null model, and only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, null);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string from HandlerBaseResultBean means success. Otherwise the string is the
        // error code.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(null);
        } else {
            onError(ret, null);
        }
        // Returns true whether the response succeeded or not.
        return true;
    }
}
