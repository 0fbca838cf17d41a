/*
 * Drives the email verification step for registration and for binding an email. It holds two
 * actions: one that checks whether the email has been verified, and one that sends the
 * verification email again. Both are created in onCreateView and must exist before checkEmail or
 * reSendEmail is called. Each of those methods picks the server request type from the fragment
 * type. The callbacks compare by identity to tell the two actions apart, start the matching
 * countdown on begin, and show a success view or a message when the action ends.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.sanbao.uc.R;
import com.pelnera.uc.core.action.CheckEmailAction;
import com.pelnera.uc.core.action.SendEmailAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.fragment.PelneRaVerifyFragment;

public class PelneRaVerifyFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

    private SendEmailAction mSendEmailAction;
    private PelneRaVerifyFragment mPelneRaVerifyFragment;
    private CheckEmailAction mCheckEmailAction;

    public PelneRaVerifyFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneRaVerifyFragment = (PelneRaVerifyFragment) getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        mSendEmailAction = new SendEmailAction();
        mSendEmailAction.setBaseActionResultCallBack(this);
        addAndroidReference(mSendEmailAction);

        mCheckEmailAction = new CheckEmailAction();
        mCheckEmailAction.setBaseActionResultCallBack(this);
        addAndroidReference(mCheckEmailAction);
    }

    /**
     * mUserModel may be null, and then the call is only logged. mVerifyFragmentType must not be
     * null, because a switch on a null enum throws NullPointerException. A type that is not listed
     * in the switch sends nothing.
     */
    public void checkEmail(final UserModel mUserModel, final PelneRaVerifyFragment.VerifyFragmentType mVerifyFragmentType) {
        if (mUserModel != null) {
            switch (mVerifyFragmentType) {
                case REG:
                    // For registration the check type does not depend on the login type.
                    mCheckEmailAction.checkEmail(CheckEmailAction.CheckEmailType.PELNERA_REG_EMAIL_CHECK, mUserModel);
                    break;
                case BIND_EMAIL:
                    // Binding an email uses a separate check for guest users. For example, a GUEST
                    // user selects the guest bind check, and any other login type selects the
                    // normal bind check.
                    if (mUserModel.getCurrentLoginType() == LoginType.GUEST) {
                        mCheckEmailAction.checkEmail(CheckEmailAction.CheckEmailType.PELNERA_GUEST_BIND_EMAIL_CHECK, mUserModel);
                    } else {
                        mCheckEmailAction.checkEmail(CheckEmailAction.CheckEmailType.PELNERA_BIND_EMAIL_CHECK, mUserModel);
                    }
                    break;
            }

        } else {
            Logger.error("No UserModel???");
        }
    }

    /**
     * Uses the same null and switch rules as checkEmail, but BIND_EMAIL always sends the same bind
     * verify type, even for guests.
     */
    public void reSendEmail(final UserModel mUserModel, final PelneRaVerifyFragment.VerifyFragmentType mVerifyFragmentType) {
        if (mUserModel != null) {
            switch (mVerifyFragmentType) {
                case REG:
                    mSendEmailAction.sendEmail(SendEmailAction.SendEmailType.PELNERA_REG_EMAIL_VERIFY, mUserModel);
                    break;
                case BIND_EMAIL:
                    mSendEmailAction.sendEmail(SendEmailAction.SendEmailType.PELNERA_BIND_EMAIL_VERIFY, mUserModel);
                    break;
            }

        } else {
            Logger.error("No UserModel???");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneRaVerifyFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        if (action == mSendEmailAction) {
            // Each action starts its own countdown, so resending and checking are timed apart.
            mPelneRaVerifyFragment.showSendEmailCountDownBegin();
        } else if (action == mCheckEmailAction) {
            mPelneRaVerifyFragment.showCheckEmailCountDownBegin();
        }

    }

    @Override
    public void onSuccess(BaseAction action) {
        if (action == mSendEmailAction) {
            // A successful resend only shows a fixed message. A successful check opens the success
            // view with the model the action returns.
            mPelneRaVerifyFragment.showHeadMsg(R.string.uc_pelnera_verify_fragment_send_email_success_msg);
        } else if (action == mCheckEmailAction) {
            mPelneRaVerifyFragment.showSuccessView(mCheckEmailAction.getUserModel());
        }
    }

    @Override
    public void onError(BaseAction action) {
        if (action == mSendEmailAction) {
            // Both actions report errors the same way, by mapping their code to a message id.
            mPelneRaVerifyFragment.showHeadMsg(MsgCode.codeToResID(mSendEmailAction.getErrorCode()));
        } else if (action == mCheckEmailAction) {
            mPelneRaVerifyFragment.showHeadMsg(MsgCode.codeToResID(mCheckEmailAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        // Both branches call the same finish method, but events from any other action are ignored.
        if (action == mSendEmailAction) {
            mPelneRaVerifyFragment.onActionFinish();
        } else if (action == mCheckEmailAction) {
            mPelneRaVerifyFragment.onActionFinish();
        }
    }

    @Override
    public void onCancel(BaseAction action) {
    }

}
