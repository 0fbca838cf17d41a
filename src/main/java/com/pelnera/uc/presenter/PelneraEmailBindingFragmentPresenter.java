/*
 * Lets a user who signed in through a third-party platform or as a guest attach an email address
 * to the account. setBindEmailPlatform must run before bindEmail. It picks the bind-email action
 * that matches the stored login type, or closes the screen when no action can be chosen. bindEmail
 * checks the address, puts it on the user model and hands that model to the chosen action. The
 * action reports back through the callback methods, which ignore any other action and forward
 * begin, success, error and finish to the fragment.
 */
package com.pelnera.uc.presenter;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.BaseBindEmailAction;
import com.pelnera.uc.core.action.FacebookBindEmailAction;
import com.pelnera.uc.core.action.GoogleBindEmailAction;
import com.pelnera.uc.core.action.GuestBindEmailAction;
import com.pelnera.uc.core.action.TwitterBindEmailAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.PelneraEmailBindingFragment;

public class PelneraEmailBindingFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

	/**
	 * Cleared in onDestroy, so callbacks that arrive after that point would find it null.
	 */
	private PelneraEmailBindingFragment mPelneraEmailBindingFragment;
	/**
	 * Set only by setBindEmailPlatform, and compared by identity in every callback to filter out
	 * other actions.
	 */
	private BaseBindEmailAction mThirdBindEmail;
	
	public PelneraEmailBindingFragmentPresenter(Fragment fragment) {
		super(fragment);
		// The bound fragment must be a PelneraEmailBindingFragment, or this cast throws
		// ClassCastException.
		mPelneraEmailBindingFragment = (PelneraEmailBindingFragment) getBindFragment();
	}
	
	/**
	 * 绑定第三方登录的平台
	 */
	public void setBindEmailPlatform() {
		UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity());
		switch (user.getCurrentLoginType()) {
		case FACEBOOK:
			// When ThirdPlatformManager returns no policy for the platform, binding cannot go
			// ahead, so the screen closes before any action is created.
			if (getPlatformPolicy(PelneraConstMap.cFacebookPlatform) == null) {
				mPelneraEmailBindingFragment.closeActivity();
				return;
			}
			mThirdBindEmail = new FacebookBindEmailAction();
			break;
		case GOOGLE:
			if (getPlatformPolicy(PelneraConstMap.cGooglePlatform) == null) {
				mPelneraEmailBindingFragment.closeActivity();
				return;
			}
			mThirdBindEmail = new GoogleBindEmailAction();
			break;
		case TWITTER:
			if (getPlatformPolicy(PelneraConstMap.cTwitterPlatform) == null) {
				mPelneraEmailBindingFragment.closeActivity();
				return;
			}
			mThirdBindEmail = new TwitterBindEmailAction();
			break;
		case GUEST:
			if (getPlatformPolicy(PelneraConstMap.cGuestPlatform) == null) {
				mPelneraEmailBindingFragment.closeActivity();
				return;
			}
			mThirdBindEmail = new GuestBindEmailAction();
			break;
		default:
			break;
		}
		// Covers the default branch, for example a login type with no bind action, when no action
		// was assigned earlier.
		if (mThirdBindEmail == null) {
			mPelneraEmailBindingFragment.closeActivity();
			return;
		}
		mThirdBindEmail.setBaseActionResultCallBack(this);
		addAndroidReference(mThirdBindEmail);
	}
	
	private PlatformPolicy getPlatformPolicy(String policyName) {
		return ThirdPlatformManager.getInstance().getPlatformPolicy(policyName);
	}

	public void bindEmail(String pelnera_email) {
		// CheckEmail returns 0 for an acceptable address; any other value is used as a string
		// resource for the header, and nothing is sent.
		int resID = StringCheckUtil.CheckEmail(pelnera_email);
		if (resID != 0) {
			mPelneraEmailBindingFragment.showHeadMsg(resID);
		} else {
			UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity());
			// The address is written onto the user center's model before the request, whatever the
			// request's outcome.
			user.pelnera_email = (pelnera_email);
			// Depends on setBindEmailPlatform having assigned mThirdBindEmail.
			mThirdBindEmail.bindEmail(user);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPelneraEmailBindingFragment = null;
	}

	@Override
	public void onBegin(BaseAction action) {
		if (action == mThirdBindEmail) {
			mPelneraEmailBindingFragment.onActionBegin();
		}
	}

	@Override
	public void onSuccess(BaseAction action) {
		if (action == mThirdBindEmail) {
			mPelneraEmailBindingFragment.showBindEmailView(mThirdBindEmail.getUserModel());
		}
	}

	@Override
	public void onError(BaseAction action) {
		if (action == mThirdBindEmail) {
			// The action's error code is mapped to a string resource for the header message.
			mPelneraEmailBindingFragment.showHeadMsg(MsgCode.codeToResID(mThirdBindEmail.getErrorCode()));
		}
	}

	@Override
	public void onCancel(BaseAction action) {
		
	}

	@Override
	public void onFinish(BaseAction action) {
		if (action == mThirdBindEmail) {
			mPelneraEmailBindingFragment.onActionFinish();
		}
	}

}
