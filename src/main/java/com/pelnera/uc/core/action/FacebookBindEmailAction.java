package com.pelnera.uc.core.action;

import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.third.FacebookBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Binds an email to a Facebook-linked account. Keeps no model field of its own and reports results
 * with getUserModel().
 */
public class FacebookBindEmailAction extends BaseBindEmailAction {

    private FacebookBindEmailRequest mFacebookBindEmailRequest = new FacebookBindEmailRequest();

    @Override
    public void bindEmail(UserModel userModel)
    {
        onBegin(userModel);
        // The request object is reused across calls, so each call overwrites the JSON body set by
        // the previous one.
        mFacebookBindEmailRequest.setJsonData(UserModelService.getBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mFacebookBindEmailRequest);
    }

    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        // A network failure before the last attempt reports nothing. Only the last attempt reaches
        // onError.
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
        // An empty result string means success. Any other value is passed as-is to onError, on the
        // earlier attempts as well as the last.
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
