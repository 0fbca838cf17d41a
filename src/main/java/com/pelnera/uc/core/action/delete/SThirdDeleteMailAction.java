/*
 * Sends a token together with an email address and reports the result through the base action's
 * callbacks. request calls onBegin without a model and builds a two-entry JSON map with the keys
 * token and email. Unlike the other delete actions, which send one key, it sends both, then calls
 * requestHttp. The response is checked with HandlerBaseResultBean, and the callbacks receive a
 * null model.
 */
package com.pelnera.uc.core.action.delete;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.delete.SThirdDeleteMailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SThirdDeleteMailAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    /**
     * Configured once in the constructor, and its JSON body is replaced on every request call.
     */
    private SThirdDeleteMailRequest mSThirdDeleteMailRequest = new SThirdDeleteMailRequest();

    public SThirdDeleteMailAction() {
        // The request receives 3 as its max request time and 1000L as its delay time.
        mSThirdDeleteMailRequest.setMaxRequestTime(3);
        mSThirdDeleteMailRequest.setDelayTime(1000L);
    }

    public void request(String token, String email) {
        onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // Both values go into the map as given, so a null argument is placed in the map as a null
        // value.
        params.put("email", email);
        mSThirdDeleteMailRequest.setJsonData(UtilTools.convertToJsonString(params));
        requestHttp(mSThirdDeleteMailRequest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A failed call is reported with a null model, and only when isFinal is true.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, null);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means success. Any other string is the error code given to onError.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(null);
        } else {
            onError(ret, null);
        }
        // Returns true whether the response succeeded or failed.
        return true;
    }
}
