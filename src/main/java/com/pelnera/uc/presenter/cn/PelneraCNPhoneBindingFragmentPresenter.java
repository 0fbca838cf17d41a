/*
 * Drives the phone-binding screen by checking the typed phone, area code, verification code and
 * password pair, copying them onto the user center's user model, and handing that model to a
 * code-request action or a bind action. Both actions report back through this presenter's callback
 * methods, which pass begin, finish, success and error on to the fragment. The code action is
 * built in onCreateView, but the bind action is built only by setBindPhonePlatform and only for a
 * guest login, so that call must come before bindPelneraPhone.
 */
package com.pelnera.uc.presenter.cn;

import android.app.Fragment;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.tools.Logger;
import com.zalbevia.android.framework.tools.MD5Util;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.action.cn.PelneRaCNBindPhoneAction;
import com.pelnera.uc.core.action.cn.PelneRaCNGetVerfyCodeAction;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.policy.PlatformPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.cn.PelneraCNPhoneBindingFragment;
import com.pelnera.uc.presenter.BasePresenter;

// ===========================================================
// 类描述：手机绑定页面presenter
// ===========================================================

public class PelneraCNPhoneBindingFragmentPresenter extends BasePresenter implements BaseActionResultCallBack {

    /**
     * Cast once from the bound fragment so callbacks can reach its screen-specific methods;
     * onDestroy clears it.
     */
    private PelneraCNPhoneBindingFragment mPelneraCNPhoneBindingFragment;
    private PelneRaCNGetVerfyCodeAction mPelneRaGetVerfyCodeAction;
    /**
     * Stays null unless setBindPhonePlatform finds a guest login and a guest platform policy.
     */
    private PelneRaCNBindPhoneAction mPelneRaCNBindPhoneAction;

    public PelneraCNPhoneBindingFragmentPresenter(Fragment bindFragment) {
        super(bindFragment);
        mPelneraCNPhoneBindingFragment = (PelneraCNPhoneBindingFragment) getBindFragment();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        mPelneRaGetVerfyCodeAction = new PelneRaCNGetVerfyCodeAction();
        mPelneRaGetVerfyCodeAction.setBaseActionResultCallBack(this);
        addAndroidReference(mPelneRaGetVerfyCodeAction);
    }

    public void setBindPhonePlatform(){
        UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity());
        // Only a guest login gets a bind action; any other login type leaves it null and keeps the
        // screen open.
        switch (user.getCurrentLoginType()){
            case GUEST:
                // Without a policy under the guest platform name there is nothing to bind, so the
                // activity is closed before any action is created.
                if (getPlatformPolicy(PelneraConstMap.cGuestPlatform)==null){
                    mPelneraCNPhoneBindingFragment.closeActivity();
                    return ;
                }
                mPelneRaCNBindPhoneAction = new PelneRaCNBindPhoneAction();
                mPelneRaCNBindPhoneAction.setBaseActionResultCallBack(this);
                addAndroidReference(mPelneRaCNBindPhoneAction);
                break;
            default:
                break;
        }
    }

    private PlatformPolicy getPlatformPolicy(String policyName){
        return ThirdPlatformManager.getInstance().getPlatformPolicy(policyName);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one head message: phone
     * with zone, zone not empty, code not empty, each password, then equality. A non-zero result
     * from a check is itself the message ID shown. For example, a valid phone with an empty code
     * shows uc_common_hint_verfy_code, and the passwords are never looked at.
     */
    public void bindPelneraPhone(String phone, String phone_zone, String verfyCode, String pwd, String pwd_agin) {
        int result = StringCheckUtil.CheckPhone(mPelneraCNPhoneBindingFragment.getActivity(),
                phone, phone_zone);
        if (result != 0) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(result);
            return;
        }

        if (StringCheckUtil.isNullOrEmpty(phone_zone)) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(R.string.uc_common_hint_area_number);
            return;
        }

        if (StringCheckUtil.isNullOrEmpty(verfyCode)) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(R.string.uc_common_hint_verfy_code);
            return;
        }
        result = StringCheckUtil.checkPassWordNew(pwd);
        if (result != 0) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(result);
            return;
        }
        result = StringCheckUtil.checkPassWordNew(pwd_agin);
        if (result != 0) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(result);
            return;
        }
        // Each password has already passed on its own, so a mismatch message appears only for two
        // well-formed but different entries.
        if (!pwd.equals(pwd_agin)) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(R.string.uc_pelnera_not_same_password);
            return;
        }

        Logger.info("Start bind phone");
        // The values are written onto the user center's model, so the bind action sends them with
        // that user's other data; the password goes there only as the MD5Util.encrypt result.
        UserModel user = PelneraUserCenter.getInstance().getUser(getBindActivity().getApplicationContext());
        user.phone_number = phone;
        user.phone_zone = phone_zone;
        user.verify_code = verfyCode;
        user.pelnera_password = MD5Util.encrypt(pwd);
        mPelneRaCNBindPhoneAction.bindPhone(user);
    }

    /**
     * Asking for a code checks only the phone and zone, since no code or password exists yet.
     */
    public void getVerfyCode(String phone, String phone_zone) {
        int result = StringCheckUtil.CheckPhone(mPelneraCNPhoneBindingFragment.getActivity(),
                phone, phone_zone);
        if (result != 0) {
            mPelneraCNPhoneBindingFragment.showHeadMsg(result);
            return;
        }

        UserModel user = PelneraUserCenter.getInstance().getUser(mPelneraCNPhoneBindingFragment.getActivity());
        user.phone_zone = phone_zone;
        user.phone_number = phone;
        mPelneRaGetVerfyCodeAction.action(user);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPelneraCNPhoneBindingFragment = null;
    }

    @Override
    public void onBegin(BaseAction action) {
        mPelneraCNPhoneBindingFragment.onActionBegin();
    }

    @Override
    public void onSuccess(BaseAction action) {
        // Actions are told apart by type; after a bind, the user model held by the bind action is
        // saved before the success view is shown.
        if(action instanceof PelneRaCNGetVerfyCodeAction){
            mPelneraCNPhoneBindingFragment.onGetVerfyCodeActionSuccess();
        }else if(action instanceof PelneRaCNBindPhoneAction){
            UserModelService.getInstance().save(getBindActivity(), mPelneRaCNBindPhoneAction.getUserModel());
            mPelneraCNPhoneBindingFragment.showBindingSuccessView();
        }
    }

    /**
     * Cancellation leaves the screen unchanged.
     */
    @Override
    public void onCancel(BaseAction action) {

    }

    @Override
    public void onError(BaseAction action) {
        // Code-request errors split three ways; every bind error becomes a head message from the
        // mapped resource ID.
        if(action instanceof PelneRaCNGetVerfyCodeAction){
            String errorCode =((PelneRaCNGetVerfyCodeAction) action).getErrorCode();

            // This prefix test matches any code that starts with the code string for
            // MSG_pelnera_error_verfy_code_number, and the whole code, not just the prefix, is
            // passed to showGetCodeTooManyView.
            if(errorCode.startsWith(MsgCode.resIDToCode(MsgCode.MSG_pelnera_error_verfy_code_number))){
                mPelneraCNPhoneBindingFragment.showGetCodeTooManyView(errorCode);
            }else if (MsgCode.MSG_pelnera_error_phone_repeate == MsgCode.codeToResID(errorCode)){//手机号已经注册，弹出对话框
                mPelneraCNPhoneBindingFragment.showMsgDialog(MsgCode.codeToResID(errorCode));
            }else{
                mPelneraCNPhoneBindingFragment.showHeadMsg(MsgCode.codeToResID(errorCode));
            }
        }else if(action instanceof PelneRaCNBindPhoneAction){
            mPelneraCNPhoneBindingFragment.showHeadMsg(MsgCode.codeToResID(mPelneRaCNBindPhoneAction.getErrorCode()));
        }
    }

    @Override
    public void onFinish(BaseAction action) {
        mPelneraCNPhoneBindingFragment.onActionFinish();
    }
}
