/*
 * Loads the current user's details for the account management screen. loadUserInfo builds a new
 * GetUserInfoAction on each call, registers this presenter as its callback and starts it with the
 * stored user. The callbacks react only to the latest action. Success saves the returned model and
 * passes it to the fragment to set up the current platform view and the binding or change-password
 * buttons. An error ends the progress state and closes the screen, and finish ends the progress
 * state.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.GetUserInfoAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.fragment.PelneraManagementMainFragment;

public class PelneraManagementMainFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

	private PelneraManagementMainFragment mPelneraManagementMainFragment;
	/**
	 * Holds the latest load. Callbacks from earlier loads are ignored because the comparison is by
	 * identity.
	 */
	private GetUserInfoAction mGetUserInfoAction;
	
	public PelneraManagementMainFragmentPresenter(Fragment fragment) {
		super(fragment);
		mPelneraManagementMainFragment = (PelneraManagementMainFragment) fragment;
	}
	
	@Override
	public void onCreateView() {
		super.onCreateView();
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		mPelneraManagementMainFragment = null;
	}
	
	public void loadUserInfo() {
		
		mGetUserInfoAction = new GetUserInfoAction();
		mGetUserInfoAction.setBaseActionResultCallBack(this); 
		addAndroidReference(mGetUserInfoAction);
		UserModel bean = PelneraUserCenter.getInstance().getUser(mPelneraManagementMainFragment.getActivity());
		mGetUserInfoAction.load(bean);
	}
	
	@Override
	public void onBegin(BaseAction action) {
		if (action == mGetUserInfoAction) {	
			mPelneraManagementMainFragment.onGetUserInfoActionBegin();
		}
	}

	@Override
	public void onSuccess(BaseAction action) {
		if (action == mGetUserInfoAction) {
			// The refreshed model is saved with a null context before the fragment uses it.
			UserModelService.getInstance().save(null, mGetUserInfoAction.getUserModel());
			mPelneraManagementMainFragment.openCurrentPlatformView(mGetUserInfoAction.getUserModel());	
			mPelneraManagementMainFragment.setBindingOrChangePWButtonOnClick(mGetUserInfoAction.getUserModel());
		}
	}

	@Override
	public void onCancel(BaseAction action) {
	}

	@Override
	public void onError(BaseAction action) {
		if (action == mGetUserInfoAction) {
			if (mPelneraManagementMainFragment != null) {
				// The progress state is ended before the activity closes.
				mPelneraManagementMainFragment.onGetUserInfoActionFinish();
				mPelneraManagementMainFragment.closeActivity();
			}
		}
	}

	@Override
	public void onFinish(BaseAction action) {
		if (action == mGetUserInfoAction) {
			// The fragment is checked for null because onDestroy may already have cleared it.
			if (mPelneraManagementMainFragment != null) {
				mPelneraManagementMainFragment.onGetUserInfoActionFinish();
			}
		}
	}
	
}
