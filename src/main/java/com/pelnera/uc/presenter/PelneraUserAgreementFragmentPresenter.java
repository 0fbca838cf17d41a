/*
 * Drives the user-agreement screen: it finds the first valid unconfirmed agreement model from
 * UserAgreementService, downloads its text and shows it in the bound fragment. Download progress
 * comes back through the callback methods, which show or dismiss the loading dialog or close the
 * activity with false. Confirming marks the current model, asks the service to save and recover,
 * then reloads so the next unconfirmed model is picked; the activity closes with true once none
 * remain.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.action.UserAgreementDownloadAction;
import com.pelnera.uc.core.model.UserAgreementModel;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.fragment.PelneraUserAgreementFragment;

public class PelneraUserAgreementFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

	private PelneraUserAgreementFragment mPelneraUserAgreementFragment;

	/**
	 * Set only when loadAgreement() picks a valid unconfirmed model; confirmUserAgreement needs
	 * that to have happened, or this is null.
	 */
	private UserAgreementModel mCurrentAgreement;
	private UserAgreementDownloadAction mUserAgreementDownloadAction;


	public PelneraUserAgreementFragmentPresenter(Fragment fragment) {
		super(fragment);
		mUserAgreementDownloadAction = new UserAgreementDownloadAction();
		mPelneraUserAgreementFragment = (PelneraUserAgreementFragment) fragment;
		addAndroidReference(mUserAgreementDownloadAction);
		// Registering this presenter as the callback is what makes onBegin, onSuccess and the
		// other methods below fire for the download.
		mUserAgreementDownloadAction.setBaseActionResultCallBack(this);
	}


	@Override
	public void onBegin(BaseAction action) {
		mPelneraUserAgreementFragment.showLoadingDialog();
	}


	@Override
	public void onSuccess(BaseAction action) {
		// Identity check: only the download action shows text; any other action dismisses the
		// dialog and closes with false.
		if(action == mUserAgreementDownloadAction){
			showUserAgreement(mUserAgreementDownloadAction.getText());
		} else {
			mPelneraUserAgreementFragment.dismissLoadingDialog();
			mPelneraUserAgreementFragment.closeActivity(false);
		}

	}


	@Override
	public void onCancel(BaseAction action) {
		mPelneraUserAgreementFragment.closeActivity(false);
	}


	@Override
	public void onError(BaseAction action) {
		mPelneraUserAgreementFragment.closeActivity(false);
	}


	@Override
	public void onFinish(BaseAction action) {
		mPelneraUserAgreementFragment.dismissLoadingDialog();
	}


	/**
	 * confirm user agreement
	 */
	public void confirmUserAgreement() {
		mCurrentAgreement.isConfirm = true;
		UserAgreementService.getInstance().save(mPelneraUserAgreementFragment.getActivity().
				getApplicationContext());
		UserAgreementService.getInstance().recover(mPelneraUserAgreementFragment.getActivity().
				getApplicationContext());
		loadAgreement();
	}


	public void loadAgreement(UserAgreementModel model) {
		mUserAgreementDownloadAction.download(model.url);
	}


	/**
	 * if user can confirm the agreement only user select the check box and the agreement is read it
	 * will return true
	 */
	public boolean canConfirm() {
		return (mPelneraUserAgreementFragment.isCheckBoxChecked() &&
				mPelneraUserAgreementFragment.mCurrentAgreementIsRead);
	}


	public void loadAgreement() {
		// Resets the read flag and the check box first, so canConfirm() stays false until the new
		// text is read and ticked.
		mPelneraUserAgreementFragment.unreadAgreement();
		mPelneraUserAgreementFragment.selectCheckBox(false);
		UserAgreementModel[] models = UserAgreementService.getInstance()
				.getUnconfirmedUserAgreementModel();
		if (models != null) {
			boolean isDone = true;
			// Example: with [confirmed A, valid unconfirmed B, valid unconfirmed C], A is skipped,
			// B is downloaded and the loop breaks, leaving C for the next confirm. A null array or
			// an all-confirmed list keeps isDone true and closes with true.
			for (UserAgreementModel model : models) {
				if (!model.isConfirm) {
					if (model.valid) {
						isDone = false;
						mCurrentAgreement = model;
						loadAgreement(model);
						break;
					} else {
						isDone = false;
						mPelneraUserAgreementFragment.closeActivity(false);
					}
				}
			}

			if (isDone) {
				mPelneraUserAgreementFragment.closeActivity(true);
			}

		} else {
			mPelneraUserAgreementFragment.closeActivity(true);
		}

	}


	/**
	 * this method will be called by agreement download action this method will show the download
	 * agree in UI
	 */
	private void showUserAgreement(String message) {
		mPelneraUserAgreementFragment.showUserAgreement(message);
	}
}
