/*
 * Validates the change-password form and the verification-code request, fills the caller's
 * UserModel and starts the matching action. It then turns each action's callbacks into fragment UI
 * calls. Both actions are created and registered in onCreateView, so changePassWord and
 * getVerfyCode need that to have run first. Results are told apart by action type, and error codes
 * are mapped to string resources, with separate views for rate-limit prefixes and account bans.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.action.cn.PelneRaCNGetVerfyCodeAction;
import com.pelnera.uc.core.action.cn.PelneRaCNUpdatePasswordAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNChangePasswordFragment;
import com.pelnera.uc.presenter.BasePresenter;

public class PelneraCNChangePasswordFragmentPresenter
		extends BasePresenter
		implements BaseActionResultCallBack {

	private PelneraCNChangePasswordFragment mPelneraCNChangePasswordFragment;
	private PelneRaCNGetVerfyCodeAction mPelneRaGetVerfyCodeAction;
	public PelneRaCNUpdatePasswordAction mPelneRaCNUpdatePasswordAction;


	public PelneraCNChangePasswordFragmentPresenter(Fragment fragment) {
		super(fragment);
		mPelneraCNChangePasswordFragment = (PelneraCNChangePasswordFragment) getBindFragment();
	}


	@Override
	public void onCreateView() {
		super.onCreateView();
		// Each action gets this presenter as its callback and is registered through
		// addAndroidReference; the constructor does not create them.
		mPelneRaGetVerfyCodeAction = new PelneRaCNGetVerfyCodeAction();
		mPelneRaGetVerfyCodeAction.setBaseActionResultCallBack(this);
		addAndroidReference(mPelneRaGetVerfyCodeAction);
		mPelneRaCNUpdatePasswordAction = new PelneRaCNUpdatePasswordAction();
		mPelneRaCNUpdatePasswordAction.setBaseActionResultCallBack(this);
		addAndroidReference(mPelneRaCNUpdatePasswordAction);
	}


	public void changePassWord(String phone_number, String phone_zone, String verify_code,
			String new_password, String confirm_password, UserModel mUserModel) {
		// Checks run in a fixed order and stop at the first failure: phone, area, verify code, new
		// password, confirm password, then equality. Each helper returns 0 on success, or else a
		// string resource id that showHeadMsg displays.
		int result = StringCheckUtil.CheckPhone(
				mPelneraCNChangePasswordFragment.getActivity(), phone_number, phone_zone);
		//check the phone number is correct
		if (result != 0) {
			mPelneraCNChangePasswordFragment.showHeadMsg(result);
			return;
		}

		//check the phone area is not empty
		if (StringCheckUtil.isNullOrEmpty(phone_zone)) {
			mPelneraCNChangePasswordFragment.showHeadMsg(R.string.uc_common_hint_area_number);
			return;
		}

		//check the verfy code is not empty
		if (StringCheckUtil.isNullOrEmpty(verify_code)) {
			mPelneraCNChangePasswordFragment.showHeadMsg(R.string.uc_common_hint_verfy_code);
			return;
		}

		//Check Password is correct
		result = StringCheckUtil.checkPassWordNew(new_password);
		if (result != 0) {
			mPelneraCNChangePasswordFragment.showHeadMsg(result);
			return;
		}

		result = StringCheckUtil.checkPassWordNew(confirm_password);
		// Example: if "abc12345" and "abc12346" both pass checkPassWordNew, they still differ, so
		// only the not-same message shows and no request is sent.
		if (result == 0) {
			if (new_password.equals(confirm_password)) {
				Logger.info("Start change password");
				mUserModel.phone_number = phone_number;
				mUserModel.phone_zone = phone_zone;
				mUserModel.verify_code = verify_code;
				// Both password fields get the same MD5Util.encrypt value of the new password,
				// written into the caller's model before the request.
				mUserModel.pelnera_new_password = MD5Util.encrypt(new_password);
				mUserModel.pelnera_password = MD5Util.encrypt(new_password);
				mPelneRaCNUpdatePasswordAction.updatePassword(mUserModel);
			} else {
				//the two password must be same
				mPelneraCNChangePasswordFragment.showHeadMsg(R.string.uc_pelnera_not_same_password);
			}
		} else {
			mPelneraCNChangePasswordFragment.showHeadMsg(result);
		}
	}


	public void getVerfyCode(String phone_number, String phone_zone, UserModel mUserModel) {
		int result = StringCheckUtil.CheckPhone(
				mPelneraCNChangePasswordFragment.getActivity(), phone_number, phone_zone);
		if (result == 0) {
			mUserModel.phone_zone = phone_zone;
			mUserModel.phone_number = phone_number;
			// Only the phone and zone are written into the model before the code request.
			mPelneRaGetVerfyCodeAction.action(mUserModel);
		} else {
			if (result != 0) {
				mPelneraCNChangePasswordFragment.showHeadMsg(result);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the fragment reference once the base presenter has torn down.
		mPelneraCNChangePasswordFragment = null;
	}


	@Override
	public void onBegin(BaseAction action) {
		mPelneraCNChangePasswordFragment.onActionBegin();
	}


	@Override
	public void onCancel(BaseAction action) {
	}


	@Override
	public void onSuccess(BaseAction action) {
		// Branches on action type, so any instance of either action class is handled the same way.
		if (action instanceof PelneRaCNGetVerfyCodeAction) {
			mPelneraCNChangePasswordFragment.onGetVerfyCodeActionSuccess();
		} else if (action instanceof PelneRaCNUpdatePasswordAction) {
			mPelneraCNChangePasswordFragment.showChangePasswordSuccessView();
		}
	}


	@Override
	public void onError(BaseAction action) {
		if (action instanceof PelneRaCNGetVerfyCodeAction) {

			String errorCode = ((PelneRaCNGetVerfyCodeAction) action).getErrorCode();
			//too many verfy code requests
			if(errorCode.startsWith(MsgCode.resIDToCode(
					MsgCode.MSG_pelnera_error_verfy_code_number))) {
				mPelneraCNChangePasswordFragment.showGetCodeTooManyView(errorCode);
			} else {
				mPelneraCNChangePasswordFragment.showHeadMsg(
						MsgCode.codeToResID(errorCode));
			}

		} else if(action instanceof PelneRaCNUpdatePasswordAction) {

			String errorCode = ((PelneRaCNUpdatePasswordAction) action).getErrorCode();
			// The account-ban check comes first, so a ban shows a dialog before the use-number
			// prefix is tested. Other codes follow the same prefix-or-header rule as the verify
			// action.
			if(MsgCode.MSG_pelnera_error_account_ban ==
					MsgCode.codeToResID(errorCode)) {
				mPelneraCNChangePasswordFragment.showMsgDialog(MsgCode.codeToResID(errorCode));
			} else {
				//too many change password requests
				if(errorCode.startsWith(MsgCode.resIDToCode(
						MsgCode.MSG_pelnera_error_use_number))) {
					mPelneraCNChangePasswordFragment.showGetCodeTooManyView(errorCode);
				} else {
					mPelneraCNChangePasswordFragment.showHeadMsg(
							MsgCode.codeToResID(errorCode));
				}
			}
		}


	}


	@Override
	public void onFinish(BaseAction action) {
		mPelneraCNChangePasswordFragment.onActionFinish();
	}
}
