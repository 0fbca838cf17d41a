/*
 * Runs the email-and-password login screen. It checks the inputs, stores the email and an MD5
 * digest of the password in the current user model, and starts the login action that the base
 * presenter caches per platform. Results return through the BaseActionResultCallBack methods,
 * which save the user on success and map error codes to screen messages. In onFinish they either
 * show the frozen-account dialog or report the login and close the screen. A separate
 * SDeleteCancelAction request shares the same callbacks. onDestroy clears the fragment field, so
 * most callbacks check it before use.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseLoginAction;
import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.action.delete.SDeleteCancelAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAccountService;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.fragment.PelneRaAccountLoginFragment;
import com.pelnera.uc.selfplatform.PelneraPlatformLoginPolicyImp;

/**
 * PelneRaAccountLoginFragmentPresenter
 */
public class PelneRaAccountLoginFragmentPresenter extends BaseLoginFragmentPresenter implements BaseActionResultCallBack {
    private String TAG = getClass().getSimpleName();
    private PelneRaAccountLoginFragment mPelneRaAccountLoginFragment;
    private SDeleteCancelAction mSDeleteCancelAction;

    /**
     * Instantiates a new PelneRa account login fragment presenter.
     *
     * @param fragment the fragment
     */
    public PelneRaAccountLoginFragmentPresenter(Fragment fragment) {
        super(fragment);
        // The unchecked generic cast resolves here, so constructing this presenter with a fragment
        // that is not a PelneRaAccountLoginFragment throws ClassCastException.
        mPelneRaAccountLoginFragment = getBindFragment();
    }


    @Override
    public void onCreateView() {
        super.onCreateView();

    }

    /**
     * SDK内部使用.如果是从注册页面跳回来的话,此处直接自动登陆
     */
    public void AutoLoginAfterReg(UserModel userModel) {

        if (userModel != null) {
            // Only a model whose current login type is PELNERA is logged in automatically; a null
            // model or any other type does nothing.
            if (userModel.getCurrentLoginType() == LoginType.PELNERA) {
                // A fresh action is built instead of the cached one, but it is still registered
                // through addAndroidReference so onDestroy releases it.
                PassportLoginAction passportAction = new PassportLoginAction();
                passportAction.setBaseActionResultCallBack(this);
                addAndroidReference(passportAction);
                passportAction.setPlatformLoginPolicy(new PelneraPlatformLoginPolicyImp());
                passportAction.login(mPelneRaAccountLoginFragment, userModel);
            }
        }

    }

    /**
     * 使用邮箱和密码登陆
     */
    public void loginPelneRa(String pelnera_email, String pelnera_password) {
        // The stored user model is reused and updated in place rather than copied.
        UserModel userModel = PelneraUserCenter.getInstance().getUser(getBindActivity().getApplicationContext());
        int emailCode = StringCheckUtil.CheckEmail(pelnera_email);
        int passCode = StringCheckUtil.checkPassWordLength(pelnera_password);

        // Both checkers return 0 for valid input; any other value is an error code to show.
        if (emailCode == 0 && passCode == 0) {
            userModel.pelnera_email = pelnera_email;
            // Only the MD5 digest is stored in the model, not the plain password.
            userModel.pelnera_password = MD5Util.encrypt(pelnera_password);
            Logger.debug(TAG,"Start Login");

            loginPelnera(userModel);

        } else {
            // The email error wins when both checks fail; for example, a malformed email with a
            // too-short password shows only the email message.
            int errorCode = emailCode != 0 ? emailCode : (passCode != 0) ? passCode : 0;

            if (errorCode != 0)
                mPelneRaAccountLoginFragment.showHeadMsg(errorCode);

        }
    }

    /**
     * 验证邮箱输入是否正确
     *
     * @param userModel the user model
     */
    private void verifyEmail(UserModel userModel) {

        // Called when the server reports an inactive email; a well-formed email moves the fragment
        // to its verification step with this model.
        int emailCode = StringCheckUtil.CheckEmail(userModel.pelnera_email);
        if (emailCode == 0) {
            mPelneRaAccountLoginFragment.onVerifyEmailSuccess(userModel);
        } else {
            if (emailCode != 0)
                mPelneRaAccountLoginFragment.showHeadMsg(emailCode);

        }
    }

    public void WarmAccount() {

        // Each call creates a new action, and its result returns through onSuccess or onError
        // below.
        mSDeleteCancelAction = new SDeleteCancelAction();
        mSDeleteCancelAction.setBaseActionResultCallBack(this);
        UserModel userModel = PelneraUserCenter.getInstance().getUser(getBindActivity());
        mSDeleteCancelAction.request(userModel);
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy releases registered actions and clears the bound activity and fragment.
        // Clearing this field as well makes the null checks in later callbacks skip the screen.
        mPelneRaAccountLoginFragment = null;
    }


    @Override
    public void onBegin(BaseAction baseAction) {
        mPelneRaAccountLoginFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction baseAction) {
        // A successful login persists the user model and records the email in the saved account
        // list.
        if (baseAction instanceof BaseLoginAction) {
            UserModel userModel = ((BaseLoginAction) baseAction).getUserModel();

            UserModelService.getInstance().save(getBindActivity().getApplicationContext(), userModel);
            UserAccountService.getInstance().SaveNewAccount(getBindActivity().getApplicationContext(), userModel.pelnera_email);

        } else if (baseAction instanceof SDeleteCancelAction) {
            // The SDeleteCancelAction returns an updated user model, which replaces the stored one
            // before the success message is shown.
            UserModel userModel = ((SDeleteCancelAction) baseAction).getUserModel();
            UserModelService.getInstance().save(getBindActivity(), userModel);
            if (mPelneRaAccountLoginFragment != null)
                mPelneRaAccountLoginFragment.showHeadMsg(R.string.uc_pelnera_delete_account_fragment_warm_ac_success);
        }
    }

    @Override
    public void onError(BaseAction baseAction) {
        if (baseAction instanceof BaseLoginAction) {
            BaseLoginAction baseLogin = (BaseLoginAction) baseAction;
            // The server code is mapped to a string resource to choose the handling: a ban opens a
            // dialog, an inactive email goes to verifyEmail, and anything else becomes a header
            // message.
            String errorCode = baseLogin.getErrorCode();

            if (MsgCode.MSG_pelnera_error_account_ban == MsgCode.codeToResID(errorCode)) {
                mPelneRaAccountLoginFragment.showMsgDialog(MsgCode.codeToResID(errorCode));
            } else if (MsgCode.MSG_pelnera_error_email_inactive == MsgCode.codeToResID(errorCode)) {
                verifyEmail(baseLogin.getUserModel());
            } else {
                showErrorCode(errorCode);
            }
        } else if (baseAction instanceof SDeleteCancelAction) {
            String errorCode = ((SDeleteCancelAction) baseAction).getErrorCode();
            if (mPelneRaAccountLoginFragment != null)
                showErrorCode(errorCode);
        }
    }

    /**
     * Cancelled actions need no screen update.
     */
    @Override
    public void onCancel(BaseAction baseAction) {

    }

    @Override
    public void onFinish(BaseAction baseAction) {
        // Ends the fragment's busy state for every action type, before the login-specific checks.
        if (mPelneRaAccountLoginFragment != null)
            mPelneRaAccountLoginFragment.onActionFinish();
        if (baseAction instanceof BaseLoginAction) {
            // The user is read back from PelneraUserCenter rather than taken from the action.
            UserModel userModel = PelneraUserCenter.getInstance().getUser(null);
            // Delete status 1 stops the login flow here and shows the frozen dialog with
            // delete_time formatted as a date.
            if (userModel.getDeleteStatus() == 1) {
                Logger.error("冻结了");
                if (mPelneRaAccountLoginFragment != null)
                    mPelneRaAccountLoginFragment.ShowFrozenDailog(UtilTools.getDateFormatByTimeStamp(userModel.delete_time));
            } else if (userModel.getCurrentLoginType() != LoginType.NONE && !StringCheckUtil.isNullOrEmpty(userModel.getAccessToken())) {
                // Reached only when a login type is set and an access token is present. The
                // registered user-center listener, if any, is told about the login before the
                // screen closes.
                BaseUserCenter.OnUserCenterStateChange onUserCenterStateChange = PelneraUserCenter.getInstance().getUserCenterCallback();
                if (onUserCenterStateChange != null) {
                    onUserCenterStateChange.onLogin(userModel);
                }
                if (mPelneRaAccountLoginFragment != null) {
                    mPelneRaAccountLoginFragment.onActionFinish();
                    mPelneRaAccountLoginFragment.closeActivity();
                }
            }
        }

    }

    /**
     * Show error code.
     *
     * @param errorCode the error code
     */
    public void showErrorCode(String errorCode) {
        // Known codes are shown as their localized resource; unknown codes are shown as the raw
        // string.
        if (MsgCode.containsCode(errorCode)) {
            mPelneRaAccountLoginFragment.showHeadMsg(MsgCode.getCodeResID(errorCode));
        } else {
            mPelneRaAccountLoginFragment.showHeadMsg(errorCode);
        }

    }

}
