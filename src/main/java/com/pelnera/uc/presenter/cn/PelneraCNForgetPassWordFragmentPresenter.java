/*
 * Backs the forgot-password screen. It validates the phone, area, verification code and the two
 * password entries, then sends the reset through an update-password action using the UserModel
 * fetched from PelneraUserCenter. A separate action requests the verification code for the same
 * phone. Both actions are built and registered in onCreateView, which must run before either
 * request method. Callbacks are told apart by action type: success hands the action's UserModel to
 * the fragment, and error codes are mapped to string resources, rate-limit views or an account-ban
 * dialog.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNGetVerfyCodeAction;
import com.pelnera.uc.core.action.cn.PelneRaCNUpdatePasswordAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNForgetPassWordFragment;
import com.pelnera.uc.presenter.BasePresenter;

public class PelneraCNForgetPassWordFragmentPresenter extends BasePresenter
		implements BaseActionResultCallBack {
	/**
	 * Log tag passed to Logger.info in updatePassWord; onCancel logs without it.
	 */
	private String TAG = "PelneraCNForgetPassWordFragmentPresenter";
	private PelneraCNForgetPassWordFragment mPelneraCNForgetPassWordFragment;
	private PelneRaCNGetVerfyCodeAction mPelneRaGetVerfyCodeAction;
	private PelneRaCNUpdatePasswordAction mPelneRaCNUpdatePasswordAction;


	public PelneraCNForgetPassWordFragmentPresenter(Fragment fragment) {
		super(fragment);
		mPelneraCNForgetPassWordFragment = (PelneraCNForgetPassWordFragment) fragment;
	}


	@Override
	public void onCreateView() {
		super.onCreateView();
		// Actions are made here rather than in the constructor, each with this presenter as
		// callback and registered through addAndroidReference.
		mPelneRaGetVerfyCodeAction = new PelneRaCNGetVerfyCodeAction();
		mPelneRaGetVerfyCodeAction.setBaseActionResultCallBack(this);
		addAndroidReference(mPelneRaGetVerfyCodeAction);
		mPelneRaCNUpdatePasswordAction = new PelneRaCNUpdatePasswordAction();
		mPelneRaCNUpdatePasswordAction.setBaseActionResultCallBack(this);
		addAndroidReference(mPelneRaCNUpdatePasswordAction);

	}


	public void updatePassWord(String phone_number, String phone_zone, String verify_code,
			String new_password, String confirm_password) {
		// Validation stops at the first failure: phone, area, verify code, new password, confirm
		// password, then equality. A nonzero helper result is a string resource id for
		// showHeadMsg.
		int result = StringCheckUtil.CheckPhone(
				mPelneraCNForgetPassWordFragment.getActivity(), phone_number, phone_zone);
		//check the phone number is correct
		if (result != 0) {
			mPelneraCNForgetPassWordFragment.showHeadMsg(result);
			return;
		}

		//check the phone area is not empty
		if (StringCheckUtil.isNullOrEmpty(phone_zone)) {
			mPelneraCNForgetPassWordFragment.showHeadMsg(R.string.uc_common_hint_area_number);
			return;
		}

		//check the verfy code is not empty
		if (StringCheckUtil.isNullOrEmpty(verify_code)) {
			mPelneraCNForgetPassWordFragment.showHeadMsg(R.string.uc_common_hint_verfy_code);
			return;
		}

		//Check Password is correct
		result = StringCheckUtil.checkPassWordNew(new_password);
		if (result != 0) {
			mPelneraCNForgetPassWordFragment.showHeadMsg(result);
			return;
		}

		result = StringCheckUtil.checkPassWordNew(confirm_password);
		if (result == 0) {
			if (new_password.equals(confirm_password)) {
				Logger.info(TAG, "Start update password");
				// The model comes from PelneraUserCenter using the application context rather than
				// from the caller. It gets the phone, code and encrypted password before the
				// request.
				UserModel mUserModel = PelneraUserCenter.getInstance()
						.getUser(getBindActivity().getApplicationContext());
				mUserModel.phone_number = phone_number;
				mUserModel.phone_zone = phone_zone;
				mUserModel.verify_code = verify_code;
				mUserModel.pelnera_new_password = MD5Util.encrypt(new_password);
				// Both password fields receive MD5Util.encrypt of the new password.
				mUserModel.pelnera_password = MD5Util.encrypt(new_password);
				mPelneRaCNUpdatePasswordAction.updatePassword(mUserModel);
			} else {
				//the two password must be same
				mPelneraCNForgetPassWordFragment.showHeadMsg(R.string.uc_pelnera_not_same_password);
			}
		} else {
			mPelneraCNForgetPassWordFragment.showHeadMsg(result);
		}
	}


	public void getVerfyCode(String phone_number, String phone_zone) {
		int result = StringCheckUtil.CheckPhone(
				mPelneraCNForgetPassWordFragment.getActivity(), phone_number, phone_zone);
		if (result == 0) {
			// Here the user is fetched with the activity itself as context, and only the phone and
			// zone are set before the code request.
			UserModel mUserModel = PelneraUserCenter.getInstance()
					.getUser(mPelneraCNForgetPassWordFragment.getActivity());
			mUserModel.phone_zone = phone_zone;
			mUserModel.phone_number = phone_number;
			mPelneRaGetVerfyCodeAction.action(mUserModel);
		} else {
			if (result != 0) {
				mPelneraCNForgetPassWordFragment.showHeadMsg(result);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the fragment reference once the base presenter has torn down.
		mPelneraCNForgetPassWordFragment = null;
	}


	@Override
	public void onBegin(BaseAction action) {
		mPelneraCNForgetPassWordFragment.onActionBegin();
	}


	@Override
	public void onSuccess(BaseAction action) {
		if (action instanceof PelneRaCNGetVerfyCodeAction) {
			mPelneraCNForgetPassWordFragment.onGetVerfyCodeActionSuccess();
		} else if (action instanceof PelneRaCNUpdatePasswordAction) {
			// The fragment receives whatever UserModel the finished action reports through
			// getUserModel.
			mPelneraCNForgetPassWordFragment.onUpdatePasswordSuccess(
					((PelneRaCNUpdatePasswordAction) action).getUserModel());
		}
	}


	@Override
	public void onCancel(BaseAction action) {
		Logger.info("User Cancel!");
	}


	@Override
	public void onError(BaseAction action) {
		if (action instanceof PelneRaCNGetVerfyCodeAction) {

			String errorCode = ((PelneRaCNGetVerfyCodeAction) action).getErrorCode();
			//too many verfy code requests
			if(errorCode.startsWith(MsgCode.resIDToCode(
					MsgCode.MSG_pelnera_error_verfy_code_number))) {
				mPelneraCNForgetPassWordFragment.showGetCodeTooManyView(errorCode);
			} else {
				mPelneraCNForgetPassWordFragment.showHeadMsg(
						MsgCode.codeToResID(errorCode));
			}

		} else if(action instanceof PelneRaCNUpdatePasswordAction) {

			String errorCode = ((PelneRaCNUpdatePasswordAction) action).getErrorCode();
			// Ban check first: a code that maps to the account-ban resource opens a dialog.
			// Otherwise the use-number prefix picks the too-many view, and anything else goes to
			// the header.
			if(MsgCode.MSG_pelnera_error_account_ban ==
					MsgCode.codeToResID(errorCode)) {
				mPelneraCNForgetPassWordFragment.showMsgDialog(MsgCode.codeToResID(errorCode));
			} else {
				//too many change password requests
				if(errorCode.startsWith(MsgCode.resIDToCode(
						MsgCode.MSG_pelnera_error_use_number))) {
					mPelneraCNForgetPassWordFragment.showGetCodeTooManyView(errorCode);
				} else {
					mPelneraCNForgetPassWordFragment.showHeadMsg(
							MsgCode.codeToResID(errorCode));
				}
			}
		}
	}


	@Override
	public void onFinish(BaseAction action) {
		mPelneraCNForgetPassWordFragment.onActionFinish();
	}
}
