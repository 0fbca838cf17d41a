/*
 * Sends a token to the server and reports the result through the base action's callbacks. request
 * calls onBegin without a model, puts the token into a one-entry JSON map under the key token, and
 * sends it with requestHttp. Success and error are both reported with a null model, since this
 * action holds none.
 */
package com.pelnera.uc.core.action.delete;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.delete.SDeleteTimeRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SDeleteTimeAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    /**
     * Configured once in the constructor. Each request call replaces its JSON body.
     */
    private SDeleteTimeRequest mSDeleteTimeRequest = new SDeleteTimeRequest();

    public SDeleteTimeAction() {
        // The request receives 3 as its max request time and 1000L as its delay time.
        mSDeleteTimeRequest.setMaxRequestTime(3);
        mSDeleteTimeRequest.setDelayTime(1000L);
    }

    public void request(String token) {
        onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        mSDeleteTimeRequest.setJsonData(UtilTools.convertToJsonString(params));
        requestHttp(mSDeleteTimeRequest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // The error is reported only when isFinal is true, always with a null model.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, null);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string from HandlerBaseResultBean means success. Otherwise it is the code
        // passed to onError.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(null);
        } else {
            onError(ret, null);
        }
        // Returns true on both branches.
        return true;
    }
}
