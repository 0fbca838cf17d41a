/*
 * Drives the main login screen. Each onStart runs a user-agreement check, and a CheckUserAgreement
 * callback then either tries auto-login with the stored user or shows the agreement. The login
 * methods start the platform login actions supplied by the base presenter; a guest with no guest
 * token is sent to the guest warning screen instead. WarmAccount sends a delete-cancel request for
 * the stored user. The callbacks branch on the action's type. A successful login only saves the
 * user; onFinish then shows the frozen dialog, or notifies the listener and closes the screen.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.tools.Logger;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseLoginAction;
import com.pelnera.uc.core.action.CheckUserAgreementAction;
import com.pelnera.uc.core.action.delete.SDeleteCancelAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.intenal.BaseUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.fragment.PelneraLoginMainFragment;

public class PelneraLoginMainFragmentPresenter extends BaseLoginFragmentPresenter {

	private PelneraLoginMainFragment mPelneraLoginMainFragment;
	/**
	 * Replaced on every onStart. It is invoked from onSuccess or onError of the
	 * CheckUserAgreementAction.
	 */
	private CheckUserAgreement mCheckUserAgreement;
	private SDeleteCancelAction mSDeleteCancelAction;
	
	public PelneraLoginMainFragmentPresenter(Fragment fragment) {
		super(fragment);
		mPelneraLoginMainFragment = (PelneraLoginMainFragment) fragment;
	}

	@Override
	public void onCreateView() {
		super.onCreateView();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen repeats the check and can trigger
		// auto-login again.
		checkUserAgreement(new CheckUserAgreement() {
			@Override
			public void onComplete(boolean needAgreement) {
				if (!needAgreement) {
					UserModel userModel = PelneraUserCenter.getInstance().getUser(mPelneraLoginMainFragment.getActivity().getApplicationContext());
					tryAutoLogin(userModel);
				} else {
					mPelneraLoginMainFragment.showUserAgreement();
				}
			}
		});
	}
	
	public void tryAutoLogin(UserModel userModel) {
		// When isAutoLogin is false, nothing happens and the user picks a login method by hand.
		if (UserModelService.isAutoLogin(userModel)) {
			AutoLogin(userModel);
		}
	}
	
	private void checkUserAgreement(CheckUserAgreement checkUserAgreement) {
		// The agreement service is called with the application context before the callback is
		// stored and the check action is created.
		UserAgreementService.getInstance().recover(mPelneraLoginMainFragment.getActivity().getApplicationContext());
		mCheckUserAgreement = checkUserAgreement;
		CheckUserAgreementAction checkUserAgreementAction = new CheckUserAgreementAction();
		addAndroidReference(checkUserAgreementAction);
		checkUserAgreementAction.setBaseActionResultCallBack(this);
		checkUserAgreementAction.check();
	}
	
	@Override
	public void loginFacebook(UserModel userModel) {
		getFaceBookLogin().login(mPelneraLoginMainFragment, userModel);
	}

	@Override
	public void loginTwitter(UserModel userModel) {
		getTwitterLogin().login(mPelneraLoginMainFragment, userModel);
	}

	@Override
	public void loginGoogle(UserModel userModel) {
		getGoogleLogin().login(mPelneraLoginMainFragment, userModel);
	}
	
	@Override
	public void loginGuest(UserModel userModel) {
		// An empty or null guest token sends the user to the guest warning screen instead of
		// logging in directly.
		if (StringCheckUtil.isNullOrEmpty(userModel.getGuestToken())) {
			mPelneraLoginMainFragment.showGuestWarning();
		} else {
			getGuestLogin().login(mPelneraLoginMainFragment, userModel);
		}
	}
	
	/**
	 * Each case checks its getter for null before logging in. Login types with no case, such as
	 * NONE, do nothing.
	 */
	private void AutoLogin(UserModel userModel) {
		switch (userModel.getCurrentLoginType()) {
		case GUEST:
			if (getGuestLogin() != null) {
				getGuestLogin().login(mPelneraLoginMainFragment, userModel);
			}
			break;
		case FACEBOOK:
			if (getFaceBookLogin() != null) {
				getFaceBookLogin().login(mPelneraLoginMainFragment, userModel);
			}
			break;
		case GOOGLE:
			if (getGoogleLogin() != null) {
				getGoogleLogin().login(mPelneraLoginMainFragment, userModel);
			}
			break;
		case PELNERA:
			if (getPelneraLogin() != null) {
				getPelneraLogin().login(mPelneraLoginMainFragment, userModel);
			}
			break;
		case TWITTER:
			if (getTwitterLogin() != null) {
				getTwitterLogin().login(mPelneraLoginMainFragment, userModel);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解冻账号
	 */
	public void WarmAccount() {
		// A new action is built on each call, and the stored user is sent with the request.
		mSDeleteCancelAction = new SDeleteCancelAction();
		mSDeleteCancelAction.setBaseActionResultCallBack(this);
		UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity());
		mSDeleteCancelAction.request(user);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPelneraLoginMainFragment = null;
	}
	@Override
	public void onBegin(BaseAction action) {
		// This also runs for the agreement check and the delete-cancel request, not only for
		// logins.
		mPelneraLoginMainFragment.showLoadingDialog();
	}

	@Override
	public void onSuccess(BaseAction action) {
		if (action instanceof BaseLoginAction) {
			UserModel userModel = ((BaseLoginAction) action).getUserModel();
			// Only saves the user here. Notifying the listener and closing the screen are left to
			// onFinish.
			UserModelService.getInstance().save(mPelneraLoginMainFragment.getActivity().getApplicationContext(), userModel);
		} else if (action instanceof CheckUserAgreementAction) {
			// The fragment is checked for null because onDestroy may already have cleared it when
			// the result arrives.
			if (mPelneraLoginMainFragment != null) {
        		mPelneraLoginMainFragment.CheckTwitter();
        	}
			if (mCheckUserAgreement != null) {
				// Success of the check means the agreement is still needed. Passing true makes the
				// onStart callback show the agreement.
				mCheckUserAgreement.onComplete(true);
			}
		} else if (action instanceof SDeleteCancelAction) {
			UserModel userModel = ((SDeleteCancelAction) action).getUserModel();
			UserModelService.getInstance().save(getBindActivity(), userModel);
			if (mPelneraLoginMainFragment != null) {
				mPelneraLoginMainFragment.showHeadMsg(R.string.uc_pelnera_delete_account_fragment_warm_ac_success);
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
    		String errorCode = ((BaseLoginAction) action).getErrorCode();
    		int resId = MsgCode.codeToResID(errorCode);
    		UserModel user = PelneraUserCenter.getInstance().getUser(mPelneraLoginMainFragment.getActivity());
    		if (MsgCode.MSG_pelnera_error_account_ban == resId) {
				mPelneraLoginMainFragment.showMsgDialog(resId);
    		} else if (MsgCode.MSG_fb_error_login_1 == resId) {
    			mPelneraLoginMainFragment.showHeadMsg(resId);
    		} else if (MsgCode.MSG_gg_error_login_1 == resId) {
    			mPelneraLoginMainFragment.showHeadMsg(resId);
    		} else if (MsgCode.MSG_tw_error_login_1 == resId) {
    			mPelneraLoginMainFragment.showHeadMsg(resId);
    		} else {
				// Codes without a special case go through showErrorCode, which falls back to the
				// raw code text.
				showErrorCode(errorCode);
    		}
    		user.clearLoginState();
            UserModelService.getInstance().save(mPelneraLoginMainFragment.getActivity(), user);
        } else if (action instanceof CheckUserAgreementAction) {
        	// An error from the check counts as "no agreement needed" only when every agreement
        	// has been accepted, which leads to auto-login. Otherwise the screen closes.
        	if (((CheckUserAgreementAction) action).hasAgreeAllAgreements()) {
        		if (mPelneraLoginMainFragment != null) {
        			mPelneraLoginMainFragment.CheckTwitter();
        		}
    			if (mCheckUserAgreement != null) {
    				mCheckUserAgreement.onComplete(false);
    			}
        	} else {
        		mPelneraLoginMainFragment.dismissLoadingDialog();
        		mPelneraLoginMainFragment.closeActivity();
        	}
		} else if (action instanceof SDeleteCancelAction) {
			String errorCode = ((SDeleteCancelAction) action).getErrorCode();
			if (mPelneraLoginMainFragment != null) {
				showErrorCode(errorCode);
			}
		}
	}

	@Override
	public void onFinish(BaseAction action) {
        // Runs for every action, after success or error.
        if (mPelneraLoginMainFragment != null) {
        	mPelneraLoginMainFragment.dismissLoadingDialog();
        }
        if (action instanceof BaseLoginAction) {
    		// For example, a user with a delete status of 1 gets the frozen dialog with the delete
    		// time formatted as a date, and the screen stays open.
    		UserModel user = PelneraUserCenter.getInstance().getUser(null);
    		if (user.getDeleteStatus() == 1) {
    			Logger.error("冻结了");
    			if (mPelneraLoginMainFragment != null) {
    				mPelneraLoginMainFragment.ShowFrozenDailog(UtilTools.getDateFormatByTimeStamp(user.delete_time));
    			}
    		} else if (user.getCurrentLoginType() != LoginType.NONE && (!StringCheckUtil.isNullOrEmpty(user.getAccessToken()))) {
        		BaseUserCenter.OnUserCenterStateChange userCenterCallback = PelneraUserCenter.getInstance().getUserCenterCallback();
        		if (userCenterCallback != null) {
        			userCenterCallback.onLogin(user);
        		}
            	if (mPelneraLoginMainFragment != null) {
            		mPelneraLoginMainFragment.closeActivity();
            	}
    		}
        } 
	}
	
	public interface CheckUserAgreement {
		
		void onComplete(boolean needAgreement);
		
	}
	
	/**
	 * A known code is shown as its mapped string resource. An unknown code, such as a server code
	 * with no mapping, is shown as its plain text.
	 */
	public void showErrorCode(String errorCode) {
		if (MsgCode.containsCode(errorCode)) {
			mPelneraLoginMainFragment.showHeadMsg(MsgCode.getCodeResID(errorCode));
		} else {
			mPelneraLoginMainFragment.showHeadMsg(errorCode);
		}
	}
}
