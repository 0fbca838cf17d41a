/*
 * Registers a new account. reg calls onBegin and then sendRegRequest, which fills the request body
 * from the model and sends it. The callbacks report against getUserModel() from
 * BaseUserModelAction instead of a local field, and a network failure is reported only on the last
 * attempt.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.pelnera.PelneRaRegRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaRegAction extends BaseUserModelAction implements AndroidReference {

    /**
     * One request object is reused across reg calls, and each call overwrites its JSON data.
     */
    private PelneRaRegRequest mPelneRaRegRequest = new PelneRaRegRequest();

    public void reg(UserModel userModel) {
        onBegin(userModel);
        sendRegRequest(userModel);
    }

    private void sendRegRequest(UserModel userModel) {
        // A new request is built only when the field holds null.
        if(mPelneRaRegRequest==null){
            mPelneRaRegRequest = new PelneRaRegRequest();
        }
        mPelneRaRegRequest.setJsonData(UserModelService.getPelneraRegJsonData(userModel));
        requestHttp(mPelneRaRegRequest);
    }

    @Override
    public void onRelease() {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A network failure is reported only on the last attempt.
        if ( isFinal)
        {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR,getUserModel());
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // HandlerBaseResultBean turns the response into a message string, and an empty string
        // marks success.
        String result = UserModelService.HandlerBaseResultBean(response);
        // Any non-empty result is reported at once, on any attempt. Both paths return false.
        if (result.isEmpty()) {
            onSuccess(getUserModel());
        } else {
            onError(result,getUserModel());
        }
        return false;
    }
}
