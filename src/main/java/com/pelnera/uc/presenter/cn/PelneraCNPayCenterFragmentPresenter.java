/*
 * Backs the China-region pay center screen by fetching the current user's details and showing
 * them. loadUserInfo starts a PelneRaCNGetUserInfoAction for the stored user. On success the view
 * is filled from the action's model; on error the screen falls back to the default view and shows
 * the error message.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNGetUserInfoAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.fragment.cn.PelneraCNPayCenterFragment;
import com.pelnera.uc.presenter.BasePresenter;

/**
 * 支付中心
 */
public class PelneraCNPayCenterFragmentPresenter extends BasePresenter implements BaseActionResultCallBack
{
    private PelneraCNPayCenterFragment mPelneraCNPayCenterFragment;

    public PelneraCNPayCenterFragmentPresenter(Fragment fragment) {
        super(fragment);
        // Requires the bound fragment to be a PelneraCNPayCenterFragment. loadUserInfo and the
        // callbacks use this reference until onDestroy clears it.
        mPelneraCNPayCenterFragment = (PelneraCNPayCenterFragment) getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
    }

    private PelneRaCNGetUserInfoAction mPelneRaCNGetUserInfoAction;
    public void loadUserInfo() {
        // A new action is created per call; the identity checks below ignore results from any
        // earlier, replaced action.
        mPelneRaCNGetUserInfoAction = new PelneRaCNGetUserInfoAction();
        mPelneRaCNGetUserInfoAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaCNGetUserInfoAction);
        UserModel userModel = PelneraUserCenter.getInstance().getUser(mPelneraCNPayCenterFragment.getActivity());
        mPelneRaCNGetUserInfoAction.load(userModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneraCNPayCenterFragment = null;
    }

    @Override
    public void onBegin(BaseAction baseAction) {
        mPelneraCNPayCenterFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction baseAction) {
        if(baseAction == mPelneRaCNGetUserInfoAction) {
            mPelneraCNPayCenterFragment.setCurrentView(mPelneRaCNGetUserInfoAction.getUserModel());
        }
    }

    @Override
    public void onCancel(BaseAction baseAction) {
    }

    @Override
    public void onError(BaseAction baseAction) {
        if(baseAction == mPelneRaCNGetUserInfoAction) {
            // The default view is set first, then the action's error code is resolved to a message
            // for the dialog.
            mPelneraCNPayCenterFragment.ShowDefaultView();
            mPelneraCNPayCenterFragment.showMsgDialog(MsgCode.codeToResID(mPelneRaCNGetUserInfoAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction baseAction) {
        mPelneraCNPayCenterFragment.onActionFinish();
    }
}
