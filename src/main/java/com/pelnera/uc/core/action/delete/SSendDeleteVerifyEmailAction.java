/*
 * Requests a verification email for an account and reports the outcome through the base action's
 * callbacks. request calls onBegin without a model, wraps the email under the key account in a
 * one-entry JSON map, and sends it with requestHttp. The body has the same shape as the one the
 * delete-mail action sends. The response is checked with HandlerBaseResultBean, and the callbacks
 * receive null in place of a user model.
 */
package com.pelnera.uc.core.action.delete;

import com.pelnera.uc.core.action.BaseUserModelAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.delete.SSendDeleteVerifyEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SSendDeleteVerifyEmailAction extends BaseUserModelAction implements AndroidReference {

    @Override
    public void onRelease() {
        release();
    }

    /**
     * Reused for each call. The constructor sets its retry values once.
     */
    private SSendDeleteVerifyEmailRequest mSSendDeleteVerifyEmailRequest = new SSendDeleteVerifyEmailRequest();

    public SSendDeleteVerifyEmailAction() {
        // The request receives 3 as its max request time and 1000L as its delay time.
        mSSendDeleteVerifyEmailRequest.setMaxRequestTime(3);
        mSSendDeleteVerifyEmailRequest.setDelayTime(1000L);
    }

    public void request(String email) {
        onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("account", email);
        mSSendDeleteVerifyEmailRequest.setJsonData(UtilTools.convertToJsonString(params));
        requestHttp(mSSendDeleteVerifyEmailRequest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // No callback for a failed call unless isFinal is true. The model passed is always
        // null.
        if(isFinal) onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, null);
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // An empty string means the request was accepted. Any other value is forwarded to onError
        // as the message code.
        String ret = UserModelService.HandlerBaseResultBean(response);
        if(ret.isEmpty()) {
            onSuccess(null);
        } else {
            onError(ret, null);
        }
        // Returns true for success and error alike.
        return true;
    }
}
