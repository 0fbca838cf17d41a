/*
 * Runs account registration for the bound register fragment. regPelnera checks the email and
 * password locally, writes the email and an MD5 hash of the password into the user model from
 * PelneraUserCenter, and starts the registration action. The action must be created in
 * onCreateView before regPelnera is called, because the field is null until then. Results come
 * back through the callback methods, which either save the user and move on to email verification
 * or login, or turn an error code into a message shown by the fragment. onDestroy drops the
 * fragment reference.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseLoginAction;
import com.pelnera.uc.core.action.PelneRaRegAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.PelneRaAccountRegisterFragment;

public class PelneRaAccountRegisterFragmentPresenter extends BaseLoginFragmentPresenter implements BaseActionResultCallBack {
    private PelneRaRegAction mPelneRaRegAction;
    private String TAG = getClass().getSimpleName();
    private PelneRaAccountRegisterFragment mPelneRaAccountRegisterFragment;

    public PelneRaAccountRegisterFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneRaAccountRegisterFragment = (PelneRaAccountRegisterFragment) getBindFragment();

    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        // The action is created here and not in the constructor, so regPelnera only works after
        // onCreateView has run.
        mPelneRaRegAction = new PelneRaRegAction();
        mPelneRaRegAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaRegAction);
    }

    public void regPelnera(String pelnera_email, String pelnera_password) {
        // Each check returns 0 when the input is valid. Any other value is used directly as a
        // message resource id for showHeadMsg.
        int check_email_result = StringCheckUtil.CheckEmail(pelnera_email);
        int check_pwd_result = StringCheckUtil.checkPassWordNew(pelnera_password);
        if (check_email_result == 0 && check_pwd_result == 0) {
            Logger.info(TAG, "Start RegPelnera");
            // The fields are set on the model that getUser returns, and that model is then passed
            // to the action.
            UserModel mUserModel = PelneraUserCenter.getInstance().getUser(getBindActivity().getApplicationContext());
            mUserModel.pelnera_email = pelnera_email;
            // Only the MD5 hash of the password is put on the model, never the plain text.
            mUserModel.pelnera_password = MD5Util.encrypt(pelnera_password);
            mPelneRaRegAction.reg(mUserModel);
        } else {
            // In this branch at least one check failed, so the id never stays 0. The email result
            // wins: if both checks fail, the email message is shown and the password message is
            // not.
            int show_code_res_id = 0;
            if(check_email_result != 0)
            {
                show_code_res_id = check_email_result;
            }
            else if(check_pwd_result != 0)
            {
                show_code_res_id = check_pwd_result;
            }
            mPelneRaAccountRegisterFragment.showHeadMsg(show_code_res_id);
        }
    }


    /**
     * The registered model is saved locally first, so the verification view opens with a stored
     * user.
     */
    private void onRegSuccess(UserModel mUserModel) {
        //保存到本地
        UserModelService.getInstance().save(getBindActivity(), mUserModel);
        //显示校验页面
        mPelneRaAccountRegisterFragment.showVerifyEmailView(mUserModel);
    }

    /**
     * Errors are tried in order. The email-inactive code also leads to the verification view,
     * because the account exists but is not yet activated. Any code that starts with the
     * registration-count code goes to the too-fast view with the full code string. Everything else
     * is mapped to a message id.
     */
    private void onRegError(String errorCode, UserModel mUserModel) {
        // Compared by resource id, so the code must map exactly to the inactive-email message.
        if (MsgCode.MSG_pelnera_error_email_inactive == MsgCode.codeToResID(errorCode)) {
            //需要邮件激活
            mPelneRaAccountRegisterFragment.showVerifyEmailView(mUserModel);
        } else if (errorCode.startsWith(MsgCode.resIDToCode(MsgCode.MSG_pelnera_error_reg_number))) {
            //注册次数过多
            mPelneRaAccountRegisterFragment.showRegTooFastView(errorCode);
        } else {
            mPelneRaAccountRegisterFragment.showHeadMsg(MsgCode.codeToResID(errorCode));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneRaAccountRegisterFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        // Called for every action, with no check on which action it is.
        mPelneRaAccountRegisterFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction action) {
        // Checked by identity against this presenter's registration action. Other actions fall
        // through to the type check below.
        if (action == mPelneRaRegAction) {
            onRegSuccess(mPelneRaRegAction.getUserModel());
        } else if (action instanceof BaseLoginAction) {
            UserModel userModel = ((BaseLoginAction) action).getUserModel();
            UserModelService.getInstance().save(getBindActivity(), userModel);
            PelneraUserCenter.getInstance().getUserCenterCallback().onLogin(userModel);
            mPelneRaAccountRegisterFragment.closeActivity();
        }
    }

    @Override
    public void onError(BaseAction action) {
        if (action == mPelneRaRegAction) {
            onRegError(mPelneRaRegAction.getErrorCode(),mPelneRaRegAction.getUserModel());
        }else if(action instanceof BaseLoginAction)
        {
            String errorCode = ((BaseLoginAction) action).getErrorCode();
            mPelneRaAccountRegisterFragment.showHeadMsg(MsgCode.codeToResID(errorCode));
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        // Like onBegin, this is called for every action, so begin and finish stay paired in the
        // fragment.
        mPelneRaAccountRegisterFragment.onActionFinish();
    }

    @Override
    public void onCancel(BaseAction action) {

    }
}
