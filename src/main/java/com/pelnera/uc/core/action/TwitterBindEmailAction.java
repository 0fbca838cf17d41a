/*
 * Binds an email to a Twitter-linked account. bindEmail builds the body from the model and sends
 * it, and the callbacks report against getUserModel(). The Facebook and Google bind actions report
 * every error result at once, but this one holds a response error back until the last attempt.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.third.TwitterBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class TwitterBindEmailAction extends BaseBindEmailAction {

    /**
     * The request object is reused across bindEmail calls, and each call overwrites its JSON data.
     */
    private TwitterBindEmailRequest mTwitterBindEmailRequest = new TwitterBindEmailRequest();

    @Override
    public void bindEmail(UserModel userModel)
    {
        onBegin(userModel);
        mTwitterBindEmailRequest.setJsonData(UserModelService.getBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mTwitterBindEmailRequest);
    }

    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        // Network failures are silent until the last attempt, and the method always returns false.
        if ( isFinal)
        {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR,getUserModel());
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal)
    {
        String result = UserModelService.HandlerBaseResultBean(response);
        // Success returns true. An error before the last attempt returns false with no report. An
        // error on the last attempt is reported and still returns false.
        if (result.isEmpty())
        {
            onSuccess(getUserModel());
            return true;
        } else
        {
            if (isFinal){
                onError(result, getUserModel());
            }else{
                return false;
            }
        }
        return false;
    }
}
