/*
 * Starts a password reset. forgetPassword stores the model, builds the reset request body from it
 * and sends it, and both callbacks report against that stored model. Network failures and error
 * results stay silent until the last attempt.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.pelnera.PelneraForgetPasswordRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPasswordAction extends BaseUserModelAction implements AndroidReference
{
    private UserModel mUserModel;
    /**
     * Recreated in forgetPassword if it is null. Each call overwrites its JSON data.
     */
    private PelneraForgetPasswordRequest request=new PelneraForgetPasswordRequest();

    public void forgetPassword(UserModel userModel)
    {
        onBegin(userModel);
        mUserModel = userModel;
        if(request==null){
            request=new PelneraForgetPasswordRequest();
        }
        // Uses the same body builder and request class as the forget-password case in
        // SendEmailAction.
        request.setJsonData(UserModelService.getUserResetPasswordWJsonData(userModel));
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
        // Network failures before the last attempt are silent, and the method returns false either
        // way.
        if ( isFinal )
        {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, mUserModel);
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal)
    {
        String result = UserModelService.HandlerBaseResultBean(response);
        // Success returns true. An error before the last attempt returns false silently. On the
        // last attempt the error is reported, then the method still returns false.
        if ( result.isEmpty() )
        {
            onSuccess(mUserModel);
            return true;
        }
        else {
            if (isFinal){
                onError(result, mUserModel);
            }else{
                return false;
            }
        }
        return false;
    }
}
