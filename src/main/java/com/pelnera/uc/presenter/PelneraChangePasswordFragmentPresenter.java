/*
 * Changes the user's password for the bound fragment. changePassword checks the format of the old,
 * new and confirm passwords, then checks that the new and confirm passwords match. The first
 * failed check is shown as a header message. When all checks pass, the MD5 hashes of the old and
 * new passwords are written into the given model and the change-password action is started. That
 * action is created in onCreateView. The callbacks respond only to it, moving the fragment through
 * begin, success or error, and finish.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.action.ChangePasswordAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.PelneraChangePasswordFragment;

public class PelneraChangePasswordFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {
    private PelneraChangePasswordFragment mPelneraChangePasswordFragment;
    /**
     * Public, and null until onCreateView runs, so changePassword must not be called before then.
     */
    public ChangePasswordAction mChangePasswordAction;

    public PelneraChangePasswordFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneraChangePasswordFragment = (PelneraChangePasswordFragment) getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        mChangePasswordAction = new ChangePasswordAction();
        mChangePasswordAction.setBaseActionResultCallBack(this);
        addAndroidReference(mChangePasswordAction);
    }

    /**
     * 可以传入AccessToken旧密码 新密码 ConfirmPassword
     *
     * @param mUserModel
     * @param password
     * @param new_password
     * @param confirm_password
     */
    public void changePassword(UserModel mUserModel, String password, String new_password, String confirm_password) {
        // All three format checks run before any result is looked at. Each check returns 0 when
        // the password is valid and otherwise a message id.
        int pwd_check_result = StringCheckUtil.checkPassWordNew(password);
        int new_pwd_check_result = StringCheckUtil.checkPassWordNew(new_password);
        int confirmPassword_check_result = StringCheckUtil.checkPassWordNew(confirm_password);

        // Only one message is shown, in the order old, new, confirm. For example, if the old
        // password is valid but both the new and the confirm passwords fail, only the new-password
        // message appears.
        if (pwd_check_result != 0) {
            mPelneraChangePasswordFragment.showHeadMsg(pwd_check_result);
        } else if (new_pwd_check_result != 0) {
            mPelneraChangePasswordFragment.showHeadMsg(new_pwd_check_result);
        } else if (confirmPassword_check_result != 0) {
            mPelneraChangePasswordFragment.showHeadMsg(confirmPassword_check_result);
        } else if (!new_password.equals(confirm_password)) {
            mPelneraChangePasswordFragment.showHeadMsg(R.string.uc_pelnera_not_same_password);
        } else {
            // mUserModel must not be null. Its fields are set on the object the caller passed in.
            // The confirm password is not sent, only the hashes of the old and new passwords.
            mUserModel.pelnera_password = MD5Util.encrypt(password);
            mUserModel.pelnera_new_password = MD5Util.encrypt(new_password);
            mChangePasswordAction.changePassword(mUserModel);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneraChangePasswordFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        if (action == mChangePasswordAction) {
            mPelneraChangePasswordFragment.onChangePasswordBegin();
        }
    }

    @Override
    public void onSuccess(BaseAction action) {
        if (action == mChangePasswordAction) {
            mPelneraChangePasswordFragment.showChangePasswordSuccessView();
        }
    }

    @Override
    public void onError(BaseAction action) {
        if (action == mChangePasswordAction) {
            // The error code from the action is mapped to a message id for the header.
            mPelneraChangePasswordFragment.showHeadMsg(MsgCode.codeToResID(mChangePasswordAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        if (action == mChangePasswordAction) {
            mPelneraChangePasswordFragment.onChangePasswordFinish();
        }
    }

    @Override
    public void onCancel(BaseAction action) {

    }
}
