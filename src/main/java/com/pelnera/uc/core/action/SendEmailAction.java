/*
 * Sends one of three emails: registration verification, bind verification or password reset.
 * sendEmail calls onBegin and then dispatches on SendEmailType to a private method that fills the
 * matching request with JSON from UserModelService and sends it. All three requests share the same
 * callbacks, so onResponse and onFailure cannot tell which email was sent and always report
 * against getUserModel(). Network failures and error results are both held back until the last
 * attempt.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.request.pelnera.PelneraForgetPasswordRequest;
import com.pelnera.uc.core.request.pelnera.PelneraSendVerifyEmailRequest;
import com.pelnera.uc.core.request.third.SendVerifyBindEmailRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SendEmailAction extends BaseUserModelAction implements AndroidReference {

    /**
     * Each email kind has its own request object, created once and reused. Sending the same kind
     * again overwrites that object's JSON data.
     */
    private SendVerifyBindEmailRequest mSendVerifyBindEmailRequest = new SendVerifyBindEmailRequest();
    private PelneraSendVerifyEmailRequest mPelneraSendVerifyEmailRequest = new PelneraSendVerifyEmailRequest();
    private PelneraForgetPasswordRequest mPelneraForgetPasswordRequest = new PelneraForgetPasswordRequest();

    @Override
    public void onRelease() {
        super.release();
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // A network failure is reported only on the last attempt, and the method returns false
        // either way.
        if (  isFinal) {
            onError(MsgCode.COMMON_NETWORK_CONNECT_ERROR, getUserModel());
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // Same handling as ResetPasswordAction: success returns true, and an error before the last
        // attempt is silent. A last-attempt error is reported and the method returns false.
        String result = UserModelService.HandlerBaseResultBean(response);
        if (result.isEmpty()) {
            onSuccess(getUserModel());
            return true;
        } else {
            if (isFinal){
                onError(result, getUserModel());
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Selects which email to send. Each constant maps to exactly one private sender method below.
     */
    public enum SendEmailType
    {
        PELNERA_REG_EMAIL_VERIFY,
        PELNERA_FORGET_PASSWORD,
        PELNERA_BIND_EMAIL_VERIFY
    }

    /**
     * onBegin runs before the switch, so an unmatched type ends without success or error. A null
     * sendEmailType throws NullPointerException at the switch.
     */
    public void sendEmail(SendEmailType sendEmailType, UserModel userModel)
    {
        onBegin(userModel);
        switch (sendEmailType)
        {
            case PELNERA_FORGET_PASSWORD:
                sendResetPasswordEmail(userModel);
                break;
            case PELNERA_REG_EMAIL_VERIFY:
                resendRegVerifyEmail(userModel);
                break;
            case PELNERA_BIND_EMAIL_VERIFY:
                resendBindVerifyEmail(userModel);
                break;
            default:
                break;
        }
    }

    private void resendBindVerifyEmail(UserModel userModel)
    {
        // Uses the same JSON builder as the bind-email actions,
        // getBindEmailForThirdPlatformJsonData, but sends it through SendVerifyBindEmailRequest.
        mSendVerifyBindEmailRequest.setJsonData(UserModelService.getBindEmailForThirdPlatformJsonData(userModel));
        requestHttp(mSendVerifyBindEmailRequest);
    }

    private void resendRegVerifyEmail(UserModel userModel)
    {
        // The registration verification body comes from getPelneraSendRegVerifyEmail, a builder no
        // other sender here uses.
        mPelneraSendVerifyEmailRequest.setJsonData(UserModelService.getPelneraSendRegVerifyEmail(userModel));
        requestHttp(mPelneraSendVerifyEmailRequest);
    }

    private void sendResetPasswordEmail(UserModel userModel)
    {
        // Uses the same builder and request class as ResetPasswordAction.forgetPassword, so both
        // build the reset body the same way.
        mPelneraForgetPasswordRequest.setJsonData(UserModelService.getUserResetPasswordWJsonData(userModel));
        requestHttp(mPelneraForgetPasswordRequest);
    }
}
