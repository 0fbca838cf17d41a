/*
 * Base class for the login and register fragments. getPlatform looks up a third-party platform
 * policy by name in the ThirdPlatformManager singleton. Activity results and destruction are
 * passed on to a presenter that a subclass installs through setBaseLoginPresenter before either
 * callback can run.
 */
package com.pelnera.uc.fragment;

import android.content.Intent;

import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.presenter.BaseLoginFragmentPresenter;

/**
 * Login Fragment: contain Login Fragment,If you want to build Third Platform Login JUST entend it!
 */
public abstract class BaseLoginFragment extends BaseUserCenterFragment {

    private String TAG = this.getClass().getSimpleName();
    private BaseLoginFragmentPresenter mBaseLoginPresenter;

	/**
	 * 获取第三方平台
	 */
	public PlatformPolicy getPlatform(String platformName) {
		return ThirdPlatformManager.getInstance().getPlatformPolicy(platformName);
	}

    /**
     * 调用第三方的平台接口
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after the superclass has handled the result. The presenter must already be
        // set, and the subclasses here set theirs in the constructor.
        mBaseLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        mBaseLoginPresenter.onDestroy();
    }

    public void setBaseLoginPresenter(BaseLoginFragmentPresenter presenter) {
        this.mBaseLoginPresenter = presenter;
    }
}
