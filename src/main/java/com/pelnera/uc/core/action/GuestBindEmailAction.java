/*
 * Binds an email to a guest account. bindEmail builds the request body from the model and sends
 * it, and the callbacks report the outcome against the model kept in mUserModel. setRequest can
 * swap the request object, and if it is set to null, the next bindEmail creates a fresh one.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.third.GuestBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class GuestBindEmailAction extends BaseBindEmailAction
{
    private GuestBindEmailRequest request=new GuestBindEmailRequest();
    private UserModel mUserModel;

    @Override
    public void bindEmail(UserModel userModel)
    {
        onBegin(userModel);
        // Stored before requestHttp is called, so both callbacks read this model and not an older
        // one.
        mUserModel = userModel;
        if(request==null){
            request=new GuestBindEmailRequest();
        }
        request.setJsonData(UserModelService.getBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(request);
    }
    public void setRequest(GuestBindEmailRequest request) {
        this.request = request;
    }


    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        if( isFinal)
        {
            // Reports against mUserModel, not getUserModel(), on the last failed attempt only.
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR,mUserModel);
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal)
    {
        // An empty result is success. Any other result goes to onError at once, on every attempt,
        // and both paths return false.
        String result = UserModelService.HandlerBaseResultBean(response);
        if ( result.isEmpty() )
        {
			onSuccess(mUserModel);
        }
        else
        {
			onError(result,mUserModel);
        }
        return false;
    }
}
