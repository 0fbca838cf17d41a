/*
 * Drives the China-region login screen. On start it asks CheckUserAgreementAction whether the
 * agreements must be shown, then either displays them or tries an automatic login from the stored
 * user. Manual phone logins, guest logins and post-registration logins each run a login action,
 * and the results come back through the onBegin, onSuccess, onError and onFinish callbacks
 * implemented here. The pending agreement listener and the isAutoLoginAfterReg flag are the state
 * shared between the start sequence and those callbacks. The fragment reference is cleared in
 * onDestroy.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseLoginAction;
import com.pelnera.uc.core.action.CheckUserAgreementAction;
import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNLoginMainFragment;
import com.pelnera.uc.presenter.BaseLoginFragmentPresenter;
import com.pelnera.uc.selfplatform.PelneraPlatformLoginPolicyImp;

public class PelneraCNLoginMainFragmentPresenter extends BaseLoginFragmentPresenter {
    private String TAG = "PelneraCNLoginMainFragmentPresenter";

    private PelneraCNLoginMainFragment mPelneraCNLoginMainFragment;

    /**
     * Set by checkUserAgreement. onSuccess invokes it with true, meaning the agreements must be
     * shown. onError invokes it with false when every agreement is already accepted.
     */
    private CheckUserAgreement mCheckUserAgreementListener;
    public interface CheckUserAgreement
    {
        void onComplete(boolean needShowAgreement);
    }

    /**
     * Set by AutoLoginAfterReg. Once it is true, onStart skips both the agreement check and the
     * stored-user auto login, so a second login does not start alongside the registration login.
     */
    private boolean isAutoLoginAfterReg = false;

    public PelneraCNLoginMainFragmentPresenter(Fragment fragment)
    {
        super(fragment);
        // The cast requires the fragment to be a PelneraCNLoginMainFragment; any other type fails
        // here with ClassCastException.
        mPelneraCNLoginMainFragment = (PelneraCNLoginMainFragment) fragment;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
    }

    @Override
    public void onStart() {
        super.onStart();

        //如果是注册成功后返回，则自动登录，不进行下面的操作
        if(!isAutoLoginAfterReg){
            //检查用户协议，需要时展示协议，否则尝试自动登录
            checkUserAgreement(new CheckUserAgreement() {
                @Override
                public void onComplete(boolean needShowAgreement) {
                    if(!needShowAgreement)
                    {
                        // The agreements are already accepted, so the stored user is loaded.
                        // tryAutoLogin proceeds only when UserModelService.isAutoLogin accepts
                        // this model.
                        UserModel userModel = PelneraUserCenter.getInstance().getUser(mPelneraCNLoginMainFragment.getActivity().getApplicationContext());
                        tryAutoLogin(userModel);
                    }
                    else
                    {
                        mPelneraCNLoginMainFragment.showUserAgreement();
                    }
                }
            });
        }
    }

    /**
     * 注册成功后尝试自动登录
     * @param userModel
     */
    public void AutoLoginAfterReg(UserModel userModel)
    {
        // Only a non-null model whose current login type is PELNERA triggers this login; any other
        // model is ignored and the flag stays unchanged.
        if (userModel!=null && userModel.getCurrentLoginType()== LoginType.PELNERA)
        {
            isAutoLoginAfterReg = true;

            Logger.debug("Auto Login After Reg");
            PassportLoginAction passportLoginAction = new PassportLoginAction();
            // The presenter receives the action's results, so a success goes through onSuccess,
            // which saves the user and fires the user-center callback.
            passportLoginAction.setBaseActionResultCallBack(this);
            addAndroidReference(passportLoginAction);
            passportLoginAction.setPlatformLoginPolicy(new PelneraPlatformLoginPolicyImp());

            passportLoginAction.login(mPelneraCNLoginMainFragment,userModel);
        }
    }

    /**
     * 尝试自动登录
     * @param userModel
     */
    public void tryAutoLogin(UserModel userModel)
    {
        if (UserModelService.isAutoLogin(userModel))
        {
            Logger.debug("Auto Login");
            CNAutoLogin(userModel);
        }
    }

    //检查用户是否同意用户协议
    private void checkUserAgreement(CheckUserAgreement checkUserAgreement)
    {
        // The agreement state is reloaded before the check. The listener is stored before check()
        // runs, so it is in place for whichever callback reports the result.
        UserAgreementService.getInstance().recover(mPelneraCNLoginMainFragment.getActivity().getApplicationContext());
        mCheckUserAgreementListener = checkUserAgreement;

        CheckUserAgreementAction action = new CheckUserAgreementAction();
        addAndroidReference(action);
        action.setBaseActionResultCallBack(this);
        action.check();
    }

    public void loginPelneRa(String phone_number, String phone_zone, String password)
    {
        // Both validators return 0 for valid input and a nonzero message code otherwise.
        int phone_check = StringCheckUtil.CheckPhone(mPelneraCNLoginMainFragment.getActivity(), phone_number, phone_zone);
        int pw_check = StringCheckUtil.checkPassWordLength(password);

        if (phone_check == 0 && pw_check == 0) {
            Logger.debug("Start Login");
            // The stored user is reused and overwritten with the new credentials, so its login
            // type becomes PELNERA whatever it was before.
            UserModel userModel = PelneraUserCenter.getInstance().getUser(getBindActivity().getApplicationContext());
            // 保存用户名密码
            userModel.phone_number = phone_number;
            userModel.phone_zone = phone_zone;
            // The model keeps the MD5Util digest of the password, not the typed text.
            userModel.pelnera_password = MD5Util.encrypt(password);
            userModel.setCurrentLoginType(LoginType.PELNERA);

            loginPelnera(userModel);

        } else {
            // A phone error takes precedence. With phone_check 3 and pw_check 2 the code shown is
            // 3; with phone_check 0 and pw_check 2 it is 2.
            int error_code = phone_check == 0 ? pw_check : phone_check;

            if (error_code != 0) {
                mPelneraCNLoginMainFragment.showHeadMsg(error_code);
            }
        }
    }

    private void CNAutoLogin(UserModel userModel)
    {
        // Replays the login type the stored model last used. Any other type, such as NONE, starts
        // nothing, and a login helper that is null is skipped.
        switch (userModel.getCurrentLoginType())
        {
            case PELNERA:
                if (getPelneraLogin()!=null)
                    getPelneraLogin().login(mPelneraCNLoginMainFragment,userModel);
                break;
            case GUEST:
                if (getGuestLogin()!=null)
                    getGuestLogin().login(mPelneraCNLoginMainFragment,userModel);
                break;
            default:
                break;
        }
    }

    /**
     * 游客登录
     */
    @Override
    public void loginGuest(UserModel userModel)
    {
        //游客登录信息为空时，弹出游客登录警告
        if(StringCheckUtil.isNullOrEmpty(userModel.getGuestToken())) {
            // With no guest token, the warning is shown and no login starts.
            mPelneraCNLoginMainFragment.showGuestWarning();
        }
        else {
            getGuestLogin().login(mPelneraCNLoginMainFragment,userModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneraCNLoginMainFragment = null;
    }

    @Override
    public void onBegin(BaseAction baseAction) {
        mPelneraCNLoginMainFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction baseAction) {
        // Login actions and the agreement check share these callbacks, so the action type picks
        // the branch.
        if(baseAction instanceof BaseLoginAction)
        {
            UserModel resultUserModel = ((BaseLoginAction) baseAction).getUserModel();

            BaseUserCenter.OnUserCenterStateChange onUserCenterStateChange = PelneraUserCenter.getInstance().getUserCenterCallback();

            // The resulting user is saved before the user-center listener is told about the login.
            // The phone number is remembered only when it is non-empty.
            UserModelService.getInstance().save(mPelneraCNLoginMainFragment.getActivity(),resultUserModel);

            if(onUserCenterStateChange!=null)
            {
                onUserCenterStateChange.onLogin(resultUserModel);
            }
            if (!StringCheckUtil.isNullOrEmpty(resultUserModel.phone_number)) {
                mPelneraCNLoginMainFragment.saveAccount(resultUserModel.phone_number);
            }
        }
        else if (baseAction instanceof CheckUserAgreementAction)
        {
            //检查成功时向用户展示协议
            if (mCheckUserAgreementListener != null) {
                // A successful check means the agreement must be shown, so the listener receives
                // true and the branch in onStart calls showUserAgreement.
                mCheckUserAgreementListener.onComplete(true);
            }
        }
    }

    @Override
    public void onCancel(BaseAction baseAction) {
        Logger.info("User Cancel!");
    }

    @Override
    public void onError(BaseAction baseAction) {
        if(baseAction instanceof BaseLoginAction)
        {
            String error_code = ((BaseLoginAction) baseAction).getErrorCode();
            Logger.debug("ErrorCode:" + error_code);
            // Banned-account and inactive-phone errors get a dialog; every other code is resolved
            // through codeToResID and shown as a header message.
            if (MsgCode.MSG_pelnera_error_account_ban == MsgCode.codeToResID(error_code)) {
                mPelneraCNLoginMainFragment.showMsgDialog(MsgCode.codeToResID(error_code));
            }
            else if (MsgCode.MSG_pelnera_error_phone_inactive == MsgCode.codeToResID(error_code)) {
                mPelneraCNLoginMainFragment.showMsgDialog(MsgCode.codeToResID(error_code));
            }
            else {
                mPelneraCNLoginMainFragment.showHeadMsg(MsgCode.codeToResID(error_code));
            }
        }
        else if (baseAction instanceof CheckUserAgreementAction)
        {
            //已同意全部协议时继续尝试自动登录
            if (((CheckUserAgreementAction) baseAction).hasAgreeAllAgreements()) {
                if (mCheckUserAgreementListener != null) {
                    mCheckUserAgreementListener.onComplete(false);
                }
            } else {
                //如果用户不同意协议。则关闭当前activity,不能登录
                mPelneraCNLoginMainFragment.onActionFinish();
                mPelneraCNLoginMainFragment.closeActivity();
            }
        }
    }

    @Override
    public void onFinish(BaseAction baseAction) {
        mPelneraCNLoginMainFragment.onActionFinish();

        //登录动作结束后，若已处于登录状态，关闭当前Activity。
        if(baseAction instanceof BaseLoginAction) {
            // The activity closes only when the user center reports a login type other than NONE
            // after the login action, so while the type is still NONE the screen stays open.
            if(PelneraUserCenter.getInstance().getUser(mPelneraCNLoginMainFragment.getActivity()).getCurrentLoginType() != LoginType.NONE) {
                mPelneraCNLoginMainFragment.closeActivity();
            }
        }
    }
}
