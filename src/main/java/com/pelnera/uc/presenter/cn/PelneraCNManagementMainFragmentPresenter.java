/*
 * Loads the signed-in user's account details for the China-region management screen and hands them
 * to the fragment. loadUserInfo starts a PelneRaCNGetUserInfoAction with the stored user. The
 * callbacks turn its success into the platform view and the binding/password button setup, and
 * turn its error into a header message.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNGetUserInfoAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.fragment.cn.PelneraCNManagementMainFragment;
import com.pelnera.uc.presenter.BasePresenter;

public class PelneraCNManagementMainFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

    private PelneraCNManagementMainFragment mPelneraCNManagementMainFragment;
    public PelneraCNManagementMainFragmentPresenter(Fragment fragment) {
        super(fragment);

        mPelneraCNManagementMainFragment = (PelneraCNManagementMainFragment) fragment;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPelneraCNManagementMainFragment = null;
    }

    /**
     *载入用户信息
     */
    private PelneRaCNGetUserInfoAction mPelneRaCNGetUserInfoAction;
    public void loadUserInfo()
    {
        // Each call replaces the field, so only the newest action's results pass the identity
        // checks in onSuccess and onError. Results from an earlier load are ignored.
        mPelneRaCNGetUserInfoAction = new PelneRaCNGetUserInfoAction();
        mPelneRaCNGetUserInfoAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaCNGetUserInfoAction);

        UserModel userModel = PelneraUserCenter.getInstance().getUser(mPelneraCNManagementMainFragment.getActivity());
        mPelneRaCNGetUserInfoAction.load(userModel);
    }

    @Override
    public void onBegin(BaseAction baseAction) {
        mPelneraCNManagementMainFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction baseAction) {
        // Both fragment calls read the model from the finished action, not from the user center.
        if(baseAction==mPelneRaCNGetUserInfoAction) {
            mPelneraCNManagementMainFragment.openCurrentPlatformView(mPelneRaCNGetUserInfoAction.getUserModel());
            mPelneraCNManagementMainFragment.setBindingOrChangePWButtonOnClick(mPelneRaCNGetUserInfoAction.getUserModel());
        }
    }

    @Override
    public void onCancel(BaseAction baseAction) {
    }

    @Override
    public void onError(BaseAction baseAction) {
        if (baseAction==mPelneRaCNGetUserInfoAction) {
            mPelneraCNManagementMainFragment.showHeadMsg(MsgCode.codeToResID(mPelneRaCNGetUserInfoAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction baseAction) {
        // Unlike onSuccess and onError, this ends the busy state for any action, with no identity
        // check.
        mPelneraCNManagementMainFragment.onActionFinish();
    }
}
