/*
 * Loads account info for a UserModel. load stores the model, builds the request body from it and
 * sends it, and the HTTP callbacks then report success or error against that same stored model.
 * onFailure reports a network error only on the last attempt, while onResponse reports whatever
 * result it gets on every attempt.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.GetUserInfoRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class GetUserInfoAction extends BaseUserModelAction implements AndroidReference
{
    /**
     * Holds the model from the latest load call. Both callbacks read it, so a newer load changes
     * which model later callbacks report against.
     */
    private UserModel mUserModel;
    private GetUserInfoRequest request = new GetUserInfoRequest();


    public void load(UserModel model)
    {
        mUserModel = model;
        onBegin(model);
        if(request==null){
            request=new GetUserInfoRequest();
        }
        request.setJsonData(UserModelService.getAccountInfoJsonData(model));
        requestHttp(request);
    }

    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        // Network failures before the last attempt are silent. An error is reported only when
        // isFinal is true.
        if( isFinal)
        {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, mUserModel);
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal)
    {
        // HandlerAccountInfoResult gets mUserModel along with the response. An empty string means
        // success, and any other string is passed to onError as the message.
        String result = UserModelService.HandlerAccountInfoResult(mUserModel, response);
        if ( result.isEmpty() )
        {
            onSuccess(mUserModel);
        } else
        {
            onError(result, mUserModel);
        }

        // Both the success path and the error path return false.
        return false;
    }
}
