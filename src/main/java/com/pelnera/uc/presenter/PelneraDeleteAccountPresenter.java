/*
 * Runs the account deletion flow. checkDeleteTime must run first. It reads the current user,
 * stores the user's email, login type and whether an email is set, and asks the server about the
 * deletion time using the access token. On success the flow splits. An account with an email (a
 * PELNERA login, or any other login that has an email) goes to email verification. A non-PELNERA
 * account without an email goes to the phone contact view. Each request method builds a new action
 * and callbacks compare by identity, so only the most recent action of each kind reaches its
 * onSuccess or onError branch. onBegin and onFinish still fire for every action.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.delete.SDeleteMailAction;
import com.pelnera.uc.core.action.delete.SDeleteTimeAction;
import com.pelnera.uc.core.action.delete.SSendDeleteVerifyEmailAction;
import com.pelnera.uc.core.action.delete.SThirdDeleteMailAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.PelneraDeleteAccountFragment;

/**
 * 对账号注销界面的控制
 */

public class PelneraDeleteAccountPresenter extends BasePresenter implements BaseActionResultCallBack {
    /**
     * null until checkDeleteTime runs. SendVerifyEmail and SendDeleteEmail send this value.
     */
    public String local_account;                             //本地记录的账号
    public LoginType loginType;
    private SSendDeleteVerifyEmailAction mSSendDeleteVerifyEmailAction;
    private SDeleteMailAction mSDeleteMailAction;
    private PelneraDeleteAccountFragment mPelneraDeleteAccountFragment;
    private SDeleteTimeAction mSDeleteTimeAction;
    private SThirdDeleteMailAction mSThirdDeleteMailAction;
    /**
     * Set from whether the user's email is non-empty, whatever the login type.
     */
    public boolean isThirdBindEmail;     //第三方账号是否是绑定了邮箱

    public PelneraDeleteAccountPresenter(Fragment bindFragment) {
        super(bindFragment);
        local_account = null;
        loginType = LoginType.NONE;
        isThirdBindEmail = false;
        // The fragment passed in is cast directly, so it must be a PelneraDeleteAccountFragment.
        mPelneraDeleteAccountFragment = (PelneraDeleteAccountFragment) bindFragment;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneraDeleteAccountFragment = null;
    }


    public void checkDeleteTime() {
        if (mSDeleteTimeAction != null)
            mSDeleteTimeAction = null;

        // A new action is created on every call. Results from an older instance no longer match
        // the identity checks in onSuccess and onError.
        mSDeleteTimeAction = new SDeleteTimeAction();
        mSDeleteTimeAction.setBaseActionResultCallBack(this);
        addAndroidReference(mSDeleteTimeAction);

        // The account fields are refreshed from the current user on every call, before the request
        // goes out.
        UserModel mUserModel = PelneraUserCenter.getInstance().getUser(mPelneraDeleteAccountFragment.getActivity());
        local_account = mUserModel.pelnera_email;
        loginType = mUserModel.getCurrentLoginType();
        isThirdBindEmail = !StringCheckUtil.isNullOrEmpty(mUserModel.pelnera_email);
        mSDeleteTimeAction.request(mUserModel.getAccessToken());
    }

    public void SendVerifyEmail() {
        if (mSSendDeleteVerifyEmailAction != null)
            mSSendDeleteVerifyEmailAction = null;
        mSSendDeleteVerifyEmailAction = new SSendDeleteVerifyEmailAction();
        mSSendDeleteVerifyEmailAction.setBaseActionResultCallBack(this);
        addAndroidReference(mSSendDeleteVerifyEmailAction);
        // Sends the email stored by the last checkDeleteTime, so calling this first sends null.
        mSSendDeleteVerifyEmailAction.request(local_account);
    }

    public void SendDeleteEmail() {
        if (mSDeleteMailAction != null)
            mSDeleteMailAction = null;
        mSDeleteMailAction = new SDeleteMailAction();
        mSDeleteMailAction.setBaseActionResultCallBack(this);
        addAndroidReference(mSDeleteMailAction);
        mSDeleteMailAction.request(local_account);
    }

    /**
     * 三方账号发送注销所需的验证码
     *
     * @param email
     */
    public void SendThirdDeleteEmail(String email) {
        // An email that fails the check gets a fixed hint message and no request is made.
        if (StringCheckUtil.CheckEmail(email) == 0) {
            if (mSThirdDeleteMailAction != null)
                mSThirdDeleteMailAction = null;
            mSThirdDeleteMailAction = new SThirdDeleteMailAction();
            mSThirdDeleteMailAction.setBaseActionResultCallBack(this);
            addAndroidReference(mSThirdDeleteMailAction);
            UserModel mUserModel = PelneraUserCenter.getInstance().getUser(mPelneraDeleteAccountFragment.getActivity());
            // Sends the current user's access token together with the typed email, not the stored
            // local_account.
            mSThirdDeleteMailAction.request(mUserModel.getAccessToken(), email);
        } else {
            mPelneraDeleteAccountFragment.showHeadMsg(R.string.uc_common_hint_email_address);
        }
    }


    @Override
    public void onBegin(BaseAction action) {
        // Called for every action, even older instances that onSuccess no longer matches.
        mPelneraDeleteAccountFragment.onActionBegin();

    }

    @Override
    public void onSuccess(BaseAction action) {
        if (action == mSDeleteTimeAction) {
            if (loginType == LoginType.PELNERA || (loginType != LoginType.PELNERA && isThirdBindEmail)) {
                // When the fragment's countdown has already started, only the view is switched and
                // no new verification email is sent.
                if (mPelneraDeleteAccountFragment.start_count_down) {
                    //跳到验证邮箱的界面
                    mPelneraDeleteAccountFragment.ShowEmailVerifyView();
                } else {
                    // On success this leads to the mSSendDeleteVerifyEmailAction branch below,
                    // which opens the verify view and starts the resend countdown.
                    SendVerifyEmail();
                }
            } else if (loginType != LoginType.PELNERA && !isThirdBindEmail) {
                mPelneraDeleteAccountFragment.ShowPhoneConectView();
            }

        } else if (action == mSSendDeleteVerifyEmailAction) {
            mPelneraDeleteAccountFragment.ShowEmailVerifyView();
            mPelneraDeleteAccountFragment.showRegetCountDownBegin();
        } else if (action == mSDeleteMailAction) {
            // Both delete-mail actions end on the same completion view.
            mPelneraDeleteAccountFragment.ShowDeleteCompleteView();
        } else if (action == mSThirdDeleteMailAction) {
            mPelneraDeleteAccountFragment.ShowDeleteCompleteView();
        }
    }

    @Override
    public void onError(BaseAction action) {
        if (action == mSDeleteTimeAction) {
            // All four actions report their errors through ShowErrorCode.
            ShowErrorCode(mSDeleteTimeAction.getErrorCode());
        } else if (action == mSSendDeleteVerifyEmailAction) {
            ShowErrorCode(mSSendDeleteVerifyEmailAction.getErrorCode());
        } else if (action == mSDeleteMailAction) {
            ShowErrorCode(mSDeleteMailAction.getErrorCode());
        } else if (action == mSThirdDeleteMailAction) {
            ShowErrorCode(mSThirdDeleteMailAction.getErrorCode());
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        mPelneraDeleteAccountFragment.onActionFinish();

    }

    /**
     * A code MsgCode knows is shown as its mapped message. Any other code is passed to showHeadMsg
     * as the raw string.
     */
    public void ShowErrorCode(String errorCode) {
        if (MsgCode.containsCode(errorCode)) {
            mPelneraDeleteAccountFragment.showHeadMsg(MsgCode.getCodeResID(errorCode));
        } else {
            mPelneraDeleteAccountFragment.showHeadMsg(errorCode);
        }
    }

    @Override
    public void onCancel(BaseAction action) {

    }
}
