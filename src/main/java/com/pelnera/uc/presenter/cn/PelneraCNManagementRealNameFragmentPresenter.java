/*
 * Handles the China-region real-name verification screen: it loads the current account for display
 * and submits a name and identity number for verification. The verification action is created once
 * in onCreateView, so doRealNameAuthen depends on onCreateView having run. Each loadUserInfo call
 * creates a fresh info action. Results from both actions arrive through the same callbacks and are
 * told apart by type, and failures of either are shown as dialogs.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNGetUserInfoAction;
import com.pelnera.uc.core.action.cn.PelneRaRealNameAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNManagementRealNameFragment;
import com.pelnera.uc.presenter.BasePresenter;

public class PelneraCNManagementRealNameFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

    private PelneraCNManagementRealNameFragment mPelneraRealNameAuthenFragment;
    private PelneRaRealNameAction mPelneRaRealNameAction;


    public PelneraCNManagementRealNameFragmentPresenter(Fragment fragment) {
        super(fragment);
        // The fragment is taken from the base class's bound fragment and must be a
        // PelneraCNManagementRealNameFragment.
        mPelneraRealNameAuthenFragment = (PelneraCNManagementRealNameFragment)getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        // One verification action serves every later doRealNameAuthen call on this presenter.
        mPelneRaRealNameAction = new PelneRaRealNameAction();
        mPelneRaRealNameAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaRealNameAction);
    }

    private PelneRaCNGetUserInfoAction mPelneRaCNGetUserInfoAction;
    public void loadUserInfo()
    {
        mPelneRaCNGetUserInfoAction = new PelneRaCNGetUserInfoAction();
        mPelneRaCNGetUserInfoAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaCNGetUserInfoAction);
        UserModel userModel = PelneraUserCenter.getInstance().getUser(mPelneraRealNameAuthenFragment.getActivity());
        mPelneRaCNGetUserInfoAction.load(userModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPelneraRealNameAuthenFragment = null;
    }


    public void doRealNameAuthen(String authenName, String authenID, UserModel userModel)
    {
        // The name is checked before the ID, so with both empty only the real-name hint appears.
        // The action starts only when both are non-empty.
        if(StringCheckUtil.isNullOrEmpty(authenName)) {
            mPelneraRealNameAuthenFragment.showHeadMsg(R.string.uc_common_hint_input_real_name);
        }
        else if(StringCheckUtil.isNullOrEmpty(authenID)) {
            mPelneraRealNameAuthenFragment.showHeadMsg(R.string.uc_common_hint_input_identity_id);
        }
        else {
            mPelneRaRealNameAction.authen(authenName, authenID, userModel);
        }
    }


    @Override
    public void onBegin(BaseAction baseAction) {
        mPelneraRealNameAuthenFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction baseAction) {
        // The branches test the type but read the field, so a success is shown with the model of
        // the most recently started info action.
        if(baseAction instanceof PelneRaCNGetUserInfoAction) {
            mPelneraRealNameAuthenFragment.showCurrentAccountView(mPelneRaCNGetUserInfoAction.getUserModel());
        }
        else if(baseAction instanceof PelneRaRealNameAction){
            mPelneraRealNameAuthenFragment.showRealNameSuccessView();
        }
    }

    @Override
    public void onCancel(BaseAction baseAction) {
    }

    @Override
    public void onError(BaseAction baseAction) {
        if(baseAction instanceof PelneRaCNGetUserInfoAction) {
            // Errors from either action use a dialog, with the message resolved from that action's
            // error code through codeToResID.
            mPelneraRealNameAuthenFragment.showMsgDialog(MsgCode.codeToResID(mPelneRaCNGetUserInfoAction.getErrorCode()));
        }
        else if(baseAction instanceof PelneRaRealNameAction) {
            mPelneraRealNameAuthenFragment.showMsgDialog(MsgCode.codeToResID(mPelneRaRealNameAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction baseAction) {
        mPelneraRealNameAuthenFragment.onActionFinish();
    }
}
