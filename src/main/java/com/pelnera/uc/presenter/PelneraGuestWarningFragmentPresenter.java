/*
 * Runs the guest login from the guest warning screen. The constructor builds a single passport
 * login action with the guest platform's login policy and registers this presenter as its
 * callback, so enterGame can be called right away. On success the returned user is saved and the
 * user center listener is told. On error a message is shown and the stored user's login state is
 * reset and saved. On finish the loading dialog is hidden and the activity closes once the stored
 * user has a login type.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseLoginAction;
import com.pelnera.uc.core.action.PassportLoginAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.fragment.PelneraGuestWarningFragment;

public class PelneraGuestWarningFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

	private PelneraGuestWarningFragment mPelneraGuestWarningFragment;
	/**
	 * Created once in the constructor and reused on every enterGame call.
	 */
	private PassportLoginAction mGuestLoginAction;

	public PelneraGuestWarningFragmentPresenter(Fragment fragment) {
		super(fragment);
		mPelneraGuestWarningFragment = (PelneraGuestWarningFragment) fragment;
		
		mGuestLoginAction = new PassportLoginAction();
		mGuestLoginAction.setPlatformLoginPolicy(ThirdPlatformManager.getInstance().getPlatformLoginPolicy(PelneraConstMap.cGuestPlatform));
        mGuestLoginAction.setBaseActionResultCallBack(this);
        addAndroidReference(mGuestLoginAction);
	}
	
	/**
	 * 游客登录逻辑
	 */
	public void enterGame() {
        // The fragment acts as the host of the login, and the user is loaded with the application
        // context.
        mGuestLoginAction.login(mPelneraGuestWarningFragment, PelneraUserCenter.getInstance().getUser(mPelneraGuestWarningFragment.getActivity().getApplicationContext()));
	}

	@Override
	public void onBegin(BaseAction action) {
		// No action filter is needed, because the guest login is the only action this presenter
		// registers for.
		mPelneraGuestWarningFragment.showLoadingDialog();
	}

	@Override
	public void onSuccess(BaseAction action) {
		if (action instanceof BaseLoginAction) {
			UserModel userModel = ((BaseLoginAction) action).getUserModel();
			BaseUserCenter.OnUserCenterStateChange userCenterCallback = PelneraUserCenter.getInstance().getUserCenterCallback();
			// The model is saved before the listener is called, so the user center already holds
			// it when onLogin runs.
			PelneraUserCenter.getInstance().saveUserModel(userModel);
			if (userCenterCallback != null) {
				userCenterCallback.onLogin(userModel);
			}
		}
	}

	@Override
	public void onCancel(BaseAction action) {
		Logger.info("User Cancel!");
	}

	@Override
	public void onError(BaseAction action) {
		if (action instanceof BaseLoginAction) {
    		int resId = MsgCode.codeToResID(((BaseLoginAction) action).getErrorCode());
    		UserModel user = PelneraUserCenter.getInstance().getUser(mPelneraGuestWarningFragment.getActivity());
    		// An account ban is shown as a dialog. Every other resource id, including the three
    		// platform login codes, goes to the header message.
    		if (MsgCode.MSG_pelnera_error_account_ban == resId) {
				mPelneraGuestWarningFragment.showMsgDialog(resId);
    		} else if (MsgCode.MSG_fb_error_login_1 == resId) {
    			mPelneraGuestWarningFragment.showHeadMsg(resId);
    		} else if (MsgCode.MSG_gg_error_login_1 == resId) {
    			mPelneraGuestWarningFragment.showHeadMsg(resId);
    		} else if (MsgCode.MSG_tw_error_login_1 == resId) {
    			mPelneraGuestWarningFragment.showHeadMsg(resId);
    		} else {
    			mPelneraGuestWarningFragment.showHeadMsg(resId);
    		}
    		// After any login error the stored user's login state is cleared and saved with the
    		// activity's context.
    		user.clearLoginState();
            UserModelService.getInstance().save(mPelneraGuestWarningFragment.getActivity(), user);
		}
	}

	@Override
	public void onFinish(BaseAction action) {
		mPelneraGuestWarningFragment.dismissLoadingDialog();
        if (action instanceof BaseLoginAction) {
    		UserModel user = PelneraUserCenter.getInstance().getUser(mPelneraGuestWarningFragment.getActivity());
    		// The screen closes only when the stored user has a login type other than NONE.
    		// Otherwise it stays open so the user can try again.
    		if (user.getCurrentLoginType() != LoginType.NONE) {
    			mPelneraGuestWarningFragment.closeActivity();
    		}
        }
	}

}
