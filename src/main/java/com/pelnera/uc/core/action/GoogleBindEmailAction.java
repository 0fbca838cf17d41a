package com.pelnera.uc.core.action;

import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.third.GoogleBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Binds an email to a Google-linked account. The request body uses the same third-platform JSON as
 * the Facebook and Twitter actions.
 */
public class GoogleBindEmailAction extends BaseBindEmailAction {

    private GoogleBindEmailRequest mGoogleBindEmailRequest = new GoogleBindEmailRequest();


    @Override
    public void bindEmail(UserModel userModel)
    {
        onBegin(userModel);
        mGoogleBindEmailRequest.setJsonData(UserModelService.getBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mGoogleBindEmailRequest);
    }

    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        // A network failure is reported only on the last attempt.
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
        // A non-empty result is reported immediately, even before the last attempt. Twitter instead
        // holds back errors until the last attempt.
        if (result.isEmpty())
        {
            onSuccess(getUserModel());
        } else
        {
            onError(result,getUserModel());
        }
        return false;
    }
}
