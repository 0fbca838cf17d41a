/*
 * Sends a password-reset email for the forget-password fragment. sendEmail checks the address,
 * always reports the check result to the fragment, and starts the reset action only when the check
 * returns 0. The callbacks react only to that reset action, which is created in onCreateView. They
 * sort its errors into an account-ban dialog, a too-many-requests view, or a plain header message.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.ResetPasswordAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.PelneRaForgetPasswordFragment;

public class PelneRaForgetPasswordFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {
    private PelneRaForgetPasswordFragment mPelneRaForgetPasswordFragment;
    private ResetPasswordAction mResetPasswordAction;

    public PelneRaForgetPasswordFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneRaForgetPasswordFragment = (PelneRaForgetPasswordFragment) getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Created in onCreateView, so sendEmail must not be called before the view exists.
        mResetPasswordAction = new ResetPasswordAction();
        mResetPasswordAction.setBaseActionResultCallBack(this);
        addAndroidReference(mResetPasswordAction);
    }

    public void sendEmail(String pelnera_email) {
        int check_result = StringCheckUtil.CheckEmail(pelnera_email);
        // The check result is shown before the branch, so the fragment gets it whether the address
        // is valid or not.
        mPelneRaForgetPasswordFragment.showSendEmailView(check_result);
        // A nonzero check result stops here and no request is sent.
        if (check_result == 0) {
            UserModel mUserModel = PelneraUserCenter.getInstance().getUser(getBindActivity());
            // Only the email field is set on the current user's model before it is passed to the
            // reset action.
            mUserModel.pelnera_email = pelnera_email;
            mResetPasswordAction.forgetPassword(mUserModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneRaForgetPasswordFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        // Events from any other action are ignored.
        if (action == mResetPasswordAction) {
            mPelneRaForgetPasswordFragment.onActionBegin();
        }
    }

    @Override
    public void onSuccess(BaseAction action) {
        if (action == mResetPasswordAction) {
            mPelneRaForgetPasswordFragment.onForgetPasswordActionSuccess(mResetPasswordAction.getUserModel());
        }

    }

    @Override
    public void onError(BaseAction action) {
        if (action == mResetPasswordAction) {
            String errorCode = mResetPasswordAction.getErrorCode();
            // The ban code is matched after mapping it to its resource id, and it is shown in a
            // dialog, not in the header.
            if(MsgCode.MSG_pelnera_error_account_ban == MsgCode.codeToResID(errorCode))
            {
                mPelneRaForgetPasswordFragment.showMsgDialog(MsgCode.codeToResID(mResetPasswordAction.getErrorCode()));
            }else if(errorCode.startsWith(MsgCode.resIDToCode(MsgCode.MSG_pelnera_error_use_number)))
            {
                // The match is on a prefix, so a code that extends the use-count code still lands
                // here. The whole code string is passed on to the fragment.
                mPelneRaForgetPasswordFragment.showForgetTooManyView(errorCode);
            }else
            {
                // Every other code is shown as its mapped message in the header.
                mPelneRaForgetPasswordFragment.showHeadMsg(MsgCode.codeToResID(mResetPasswordAction.getErrorCode()));
            }


        }
    }

    @Override
    public void onFinish(BaseAction action) {
        if (action == mResetPasswordAction) {
            mPelneRaForgetPasswordFragment.onActionFinish();
        }
    }

    @Override
    public void onCancel(BaseAction action) {

    }
}
