package com.pelnera.uc.core.action;

import android.app.Fragment;
import android.content.Intent;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Logs in through the platform selected by the PlatformLoginPolicy. setPlatformLoginPolicy must be
 * called before login, loginToPelneRa or onActivityResult, otherwise mPlatformLoginPolicy is null
 * and they throw.
 */
public class PassportLoginAction extends BaseThirdLoginAction
{

    private Fragment mFragment;
	private UserModel mUserModel;
    private PlatformLoginPolicy mPlatformLoginPolicy;


    private void setFragment(Fragment fragment)
    {
        mFragment = fragment;
    }

    public Fragment getFragment()
    {
        return mFragment;
    }

    public void setPlatformLoginPolicy(PlatformLoginPolicy platformPolicy)
    {
        mPlatformLoginPolicy = platformPolicy;
    }

    @Override
    public void onRelease()
    {
        super.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards the activity result to the platform policy, which completes its own sign-in
        // flow.
        mPlatformLoginPolicy.getPlatformPolicy().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login(Fragment fragment, UserModel userModel)
    {
        onBegin(userModel);
        mUserModel = userModel;
		// The login type is recorded on the model before branching, so both the auto-login path
		// and the platform path see it.
		userModel.setCurrentLoginType(mPlatformLoginPolicy.getLoginType());
        setFragment(fragment);
        // With auto-login, a guest goes straight to loginToPelneRa and other types use
        // autoLoginToPelnera. Without it, the platform policy starts its own login and receives
        // this action as the callback.
        if ( UserModelService.isAutoLogin(userModel) )
        {
            if ( mPlatformLoginPolicy.getLoginType() == LoginType.GUEST )
            {
                loginToPelneRa();
            } else
            {
                autoLoginToPelnera();
            }
        } else
        {
            mPlatformLoginPolicy.getPlatformPolicy().login(this);
        }
    }

    @Override
    public void loginToPelneRa()
    {
        JsonBodyRequest jsonBodyRequest = mPlatformLoginPolicy.getJsonBodyRequest();
        // CN language builds a different login body than every other language. Both variants are
        // built from mUserModel, which login sets first.
        if (PelneraUserCenter.getInstance().getLanguageType() == LanguageType.CN){
            jsonBodyRequest.setJsonData(UserModelService.getCNPelneraAccountLoginJsonData(mUserModel,
                    mPlatformLoginPolicy.getLoginType()));
        }else{
            jsonBodyRequest.setJsonData(UserModelService.getUserLoginJsonData(mUserModel,
                    mPlatformLoginPolicy.getLoginType()));
        }
        requestHttp(jsonBodyRequest);
    }

    @Override
    public void cancel()
    {

    }

    @Override
    public void logOut()
    {

    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal)
    {
        if ( isFinal )
        {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, mUserModel);
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal)
    {
        String result = UserModelService.HandlerUserLoginResult(mUserModel, response);
        if ( result.isEmpty() )
        {
            // For guests, the long access token is copied into both the access token and the guest
            // token before success is reported.
            if ( mPlatformLoginPolicy.getLoginType() == LoginType.GUEST )
            {
                mUserModel.setAccessToken(mUserModel.getLong_accessToken());
                mUserModel.setGuestToken(mUserModel.getLong_accessToken());
            }
            onSuccess(mUserModel);
        } else
        {
            // An authentication error before the last attempt returns false and reports nothing. On
            // the last attempt it is reported and the method returns true. Every other error is
            // reported at once.
            if ( MsgCode.MSG_pelnera_error_authenticating == MsgCode.codeToResID(result))
            {
                if (isFinal){
                    onError(result, mUserModel);
                    return true;
                } else{
                    return false;
                }
            }
            onError(result, mUserModel);
        }
        return true;
    }
}
