/*
 * Drives the quick-registration screen. It checks a phone, area code, verification code and
 * password pair, copies them onto the user center's model marked as a PELNERA login, and passes
 * that model to a registration action. A separate path sends only the phone and area to a
 * code-request action. Both actions are created in onCreateView with this presenter as their
 * callback, so the entry methods depend on that step. Results come back through the callback
 * methods, which save the registered model and forward success, errors and progress to the
 * fragment.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNGetVerfyCodeAction;
import com.pelnera.uc.core.action.cn.PelneRaCNRegAction;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNQuickRegisteFragment;
import com.pelnera.uc.presenter.BaseLoginFragmentPresenter;

/**
 * 快速注册presenter
 */

public class PelneraCNQuickRegisteFragmentPresenter extends BaseLoginFragmentPresenter  {
    private String TAG = PelneraCNQuickRegisteFragmentPresenter.class.getSimpleName();
    private PelneraCNQuickRegisteFragment mPelneraCNQuickRegisteFragment;
    private PelneRaCNGetVerfyCodeAction mPelneRaGetVerfyCodeAction;
    private PelneRaCNRegAction mPelneRaCNRegAction;

    public PelneraCNQuickRegisteFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneraCNQuickRegisteFragment = (PelneraCNQuickRegisteFragment) bindFragment;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        mPelneRaGetVerfyCodeAction = new PelneRaCNGetVerfyCodeAction();
        mPelneRaGetVerfyCodeAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaGetVerfyCodeAction);

        mPelneRaCNRegAction = new PelneRaCNRegAction();
        mPelneRaCNRegAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaCNRegAction);
    }

    /**
     * Validation stops at the first failing check, in this order: phone with area, area not empty,
     * code not empty, each password, then equality. For example, two valid but different passwords
     * stop at uc_pelnera_not_same_password, and no registration request is sent.
     */
    public void regPelnera(String phone, String area,
                       String verfyCode, String pwd, String pwd_agin) {

        int result = StringCheckUtil.CheckPhone(mPelneraCNQuickRegisteFragment.getActivity(),
                phone, area);
        if (result != 0) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(result);
            return;
        }

        if (StringCheckUtil.isNullOrEmpty(area)) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(R.string.uc_common_hint_area_number);
            return;
        }

        if (StringCheckUtil.isNullOrEmpty(verfyCode)) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(R.string.uc_common_hint_verfy_code);
            return;
        }
        result = StringCheckUtil.checkPassWordNew(pwd);
        if (result != 0) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(result);
            return;
        }
        result = StringCheckUtil.checkPassWordNew(pwd_agin);
        if (result != 0) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(result);
            return;
        }
        if (!pwd.equals(pwd_agin)) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(R.string.uc_pelnera_not_same_password);
            return;
        }
        UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity().getApplicationContext());
        user.phone_number = phone;
        user.phone_zone = area;
        user.verify_code = verfyCode;
        // Only the MD5Util.encrypt result of the password is placed on the model.
        user.pelnera_password = MD5Util.encrypt(pwd);
        user.setCurrentLoginType(LoginType.PELNERA);
        mPelneRaCNRegAction.reg(user);
    }

    /**
     * A code request needs just the phone and area, so only CheckPhone runs before the action is
     * sent.
     */
    public void getVerfyCode(String phone, String area) {
        int result = StringCheckUtil.CheckPhone(mPelneraCNQuickRegisteFragment.getActivity(),
                phone, area);
        if (result != 0) {
            mPelneraCNQuickRegisteFragment.showHeadMsg(result);
            return;
        }

        UserModel user = PelneraUserCenter.getInstance().getUser(mPelneraCNQuickRegisteFragment.getActivity());
        user.phone_zone = area;
        user.phone_number = phone;
        mPelneRaGetVerfyCodeAction.action(user);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released so the presenter keeps no hold on the destroyed fragment.
        mPelneraCNQuickRegisteFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        mPelneraCNQuickRegisteFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction action) {
        if(action instanceof PelneRaCNGetVerfyCodeAction){
            mPelneraCNQuickRegisteFragment.onGetVerfyCodeActionSuccess();
        }else if(action==mPelneRaCNRegAction){
            UserModelService.getInstance().save(getBindActivity(), mPelneRaCNRegAction.getUserModel());
            mPelneraCNQuickRegisteFragment.onRegisteSuccess(mPelneRaCNRegAction.getUserModel());
        }
    }

    @Override
    public void onCancel(BaseAction action) {

    }

    @Override
    public void onError(BaseAction action) {
        // A code-request error whose code begins with the code string for
        // MSG_pelnera_error_verfy_code_number opens the dedicated view with the full code, and any
        // other code-request error goes to onActionError.
        if(action instanceof PelneRaCNGetVerfyCodeAction){
            String errorCode =((PelneRaCNGetVerfyCodeAction) action).getErrorCode();

            if(errorCode.startsWith(MsgCode.resIDToCode(MsgCode.MSG_pelnera_error_verfy_code_number))){
                mPelneraCNQuickRegisteFragment.showGetCodeTooManyView(errorCode);
            }else{
                onActionError(errorCode);
            }
        }else if(action instanceof PelneRaCNRegAction){
            String errorCode =((PelneRaCNRegAction) action).getErrorCode();

            if (MsgCode.MSG_pelnera_error_phone_repeate == MsgCode.codeToResID(errorCode)){//手机号已经注册，弹出对话框
                mPelneraCNQuickRegisteFragment.showMsgDialog(MsgCode.codeToResID(errorCode));
            }else{
                // Every registration error other than a repeated phone is logged and shown as a
                // head message.
                onActionError(mPelneRaCNRegAction.getErrorCode());
            }
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        mPelneraCNQuickRegisteFragment.onActionFinish();
    }

    /**
     * Logs the raw code, then maps it through MsgCode.codeToResID to the resource shown as the
     * head message.
     */
    private void onActionError(String errorCode){
        Logger.info("errorCode:"+errorCode);
        mPelneraCNQuickRegisteFragment.showHeadMsg(MsgCode.codeToResID(errorCode));
    }
}
