/*
 * Runs a phone-number sign-up form with an area-code picker, a phone field, a verification-code
 * field and two password fields. Button clicks read the raw field text and pass it to the
 * presenter. The presenter then calls back into the public methods here to show progress,
 * messages, the code countdown or the next screen. The isCountDown flag is shared between the
 * countdown callbacks and the text watcher that restyles the buttons. The constructor creates the
 * presenter, and onCreateView must find every view before initDragDownBox reads their sizes and
 * text.
 */
package com.pelnera.uc.fragment.cn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseLoginFragment;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.cn.PelneraCNQuickRegisteFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelneraCNQuickRegisteFragment extends BaseLoginFragment implements TextWatcher {
    /**
     * Countdown length in milliseconds, so 60000 is 60 seconds. It is ticked in 1000 ms steps, so
     * a tick with 45000 ms left shows 45.
     */
    private final static int GET_VERFY_CODE_TIME = 60000;
    private PelneraCNQuickRegisteFragmentPresenter mPelneraCNQuickRegisteFragmentPresenter;
    private Button mRegisteButton;
    private CountdownButton mGetVerfyButton;

    private EditText mPelneRaPhoneNumberEditText;
    private EditText mPelneRaVerfyCodeEditText;
    private EditText mPelneRaPassWordEditText1;
    private EditText mPelneRaPassWordEditText2;
    private LoadingDialog mLoadingDialog;
    private ImageView mEditTextBackgroundImage;
    private TextView mAreaNumberText;
    private ImageView mArrowDownImage;
    private CustomPopwindow mPopWindow;
    private MsgDialog mMsgDialog;
    private TextView mHeadMsg;
    /**
     * True from a successful code request until the countdown finishes. afterTextChanged reads it
     * so that typing does not restore the active background of the code button mid-countdown.
     */
    private Boolean isCountDown=false;

    public PelneraCNQuickRegisteFragment() {
        super();
        // The presenter is built with this fragment as its view and is also registered with the
        // base class, so both layers talk to the same instance.
        mPelneraCNQuickRegisteFragmentPresenter=new PelneraCNQuickRegisteFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_pelnera_login_fragment_cn_quick_sign_up);
        setBaseLoginPresenter(mPelneraCNQuickRegisteFragmentPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is notified before the layout is inflated, so it must not depend on the
        // views built below.
        mPelneraCNQuickRegisteFragmentPresenter.onCreateView();
        View view = inflater.inflate(R.layout.uc_pelnera_quick_reg_fragment_cn, container, false);
        buildView(view);
        return view;
    }

    private void buildView(View view){
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mHeadMsg= view.findViewById(R.id.textView_uc_pelnera_quick_reg_fragment_head_msg);

        mEditTextBackgroundImage = view.findViewById(R.id.imageView_uc_pelnera_quick_reg_fragment_pelnera_phone);
        mAreaNumberText = view.findViewById(R.id.textView_uc_pelnera_quick_reg_fragment_area);
        mArrowDownImage = view.findViewById(R.id.imageView_uc_pelnera_quick_reg_fragment_down);
        mPelneRaPhoneNumberEditText=view.findViewById(R.id.editText_uc_pelnera_quick_reg_fragment_phone);
        // All four fields share this one watcher, so any edit re-evaluates the backgrounds of both
        // buttons.
        mPelneRaPhoneNumberEditText.addTextChangedListener(this);
        mPelneRaVerfyCodeEditText=view.findViewById(R.id.editText_uc_pelnera_quick_reg_fragment_verfycode);
        mPelneRaVerfyCodeEditText.addTextChangedListener(this);
        mPelneRaPassWordEditText1=view.findViewById(R.id.editText_uc_pelnera_quick_reg_fragment_password1);
        mPelneRaPassWordEditText1.addTextChangedListener(this);
        mPelneRaPassWordEditText2=view.findViewById(R.id.editText_uc_pelnera_quick_reg_fragment_password2);
        mPelneRaPassWordEditText2.addTextChangedListener(this);

        mRegisteButton=view.findViewById(R.id.button_uc_pelnera_quick_reg_fragment_quick_reg);
        mGetVerfyButton=view.findViewById(R.id.button_uc_pelnera_quick_reg_fragment_verfy_code);

        // Cleared on every view rebuild so that a recreated view starts without a countdown.
        isCountDown=false;
        // Must run after the area text, arrow and phone background image are found, because it
        // reads that image's layout size and writes the area text.
        initDragDownBox();
        mAreaNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the picker. A hidden popup is shown under the phone background and the
                // arrow flips up; otherwise it is dismissed and the dismiss listener flips the
                // arrow back down.
                if (mPopWindow!=null && !mPopWindow.isShowing()) {
                    mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mPopWindow.showAsDropDown(mEditTextBackgroundImage);
                }else {
                    mPopWindow.dismiss();
                }
            }
        });

        mGetVerfyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error line before a new request.
                mHeadMsg.setText("");
                final String phoneNumber=mPelneRaPhoneNumberEditText.getText().toString();
                final String areaNumber=mAreaNumberText.getText().toString();
                // Raw phone and area text are handed over unchecked here.
                mPelneraCNQuickRegisteFragmentPresenter.getVerfyCode(phoneNumber,areaNumber);
            }
        });
        mRegisteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadMsg.setText("");
                final String phoneNumber=mPelneRaPhoneNumberEditText.getText().toString();
                final String areaNumber=mAreaNumberText.getText().toString();
                final String vertyCode=mPelneRaVerfyCodeEditText.getText().toString();
                final String psw1=mPelneRaPassWordEditText1.getText().toString();
                final String psw2=mPelneRaPassWordEditText2.getText().toString();

                // Both password entries are passed separately; they are not compared in this
                // class.
                mPelneraCNQuickRegisteFragmentPresenter.regPelnera(phoneNumber,areaNumber,vertyCode,psw1,psw2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraCNQuickRegisteFragmentPresenter.onStart();
    }

    public void initDragDownBox() {
        // The two arrays are paired by index, so the number array needs at least as many entries
        // as the name array or the loop throws ArrayIndexOutOfBoundsException.
        final String [] areaName=getResources().getStringArray(R.array.ucPhoneNumberAreaName);
        final String [] areaNumber=getResources().getStringArray(R.array.ucPhoneNumberAreaNumber);
        List<PhoneAreaModel> mPhoneAreaModels=new ArrayList<>();
        for (int i=0;i<areaName.length;i++) {
            mPhoneAreaModels.add(new PhoneAreaModel(areaName[i],areaNumber[i]));
        }
        // Picking a row writes its key into the area text and closes the popup.
        final CommonListAdapter mCommonListAdapter=new CommonListAdapter(getActivity(), mPhoneAreaModels, new CustomPopWindowResultListener() {
            @Override
            public void onDataResult(String resultKey) {
                mAreaNumberText.setText(resultKey);
                if (mPopWindow!=null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        // The popup is created once and reused. Its width equals the background's layout width and
        // its height is 7/2 of that height with integer division, so a height of 101 gives 707 / 2
        // = 353.
        if (mPopWindow == null) {
            mPopWindow = new CustomPopwindow(getActivity(), mCommonListAdapter, mEditTextBackgroundImage.getLayoutParams().width, (mEditTextBackgroundImage.getLayoutParams().height * 7) / 2);
        }
        // Runs on every close, whether from a row pick, the toggle or an outside touch, so the
        // arrow always returns to its down icon.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });
        // Preselects the saved user's phone_zone when it is non-empty, else the first array entry.
        // The fallback needs a non-empty area list, since get(0) throws on an empty one.
        UserModel user= PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext());
        if(!StringCheckUtil.isNullOrEmpty(user.phone_zone)){
            mCommonListAdapter.setSelectPhoneArea(user.phone_zone);
            mCommonListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(user.phone_zone);
        }else {
            mCommonListAdapter.setSelectPhoneArea(mPhoneAreaModels.get(0).getAreaNumber());
            mCommonListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(mPhoneAreaModels.get(0).getAreaNumber());
        }

    }

    /**
     * when get verfy code success, call this method
     */
    public void onGetVerfyCodeActionSuccess(){
        // Set before the countdown starts so text changes keep the code button's background
        // unchanged meanwhile.
        isCountDown=true;
        mHeadMsg.setText("");
        mGetVerfyButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
            @Override
            public void onProcess(long millisUntilFinished, long step) {
                // The remaining milliseconds are shown as whole seconds, for example 59000 / 1000
                // = 59, formatted with the user-center locale.
                mGetVerfyButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),getString(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode_s),millisUntilFinished/1000));
            }

            @Override
            public void finish() {
                // Clearing the flag lets the next text change restore the active background; the
                // background itself is not touched here.
                isCountDown=false;
                mGetVerfyButton.setText(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode);
            }
        });
        // Starts the countdown with a 60000 ms total and a 1000 ms step; the listener set above
        // receives the ticks and the finish.
        mGetVerfyButton.enableAfter(GET_VERFY_CODE_TIME,1000);
    }

    /**
     * regist success, go to main view
     */
    public void onRegisteSuccess(UserModel userModel){
        // The registered user is passed under PelneraConstMap.cUserModel as a Serializable
        // argument to the main login fragment. The host activity must be a BaseUserCenterActivity,
        // or the cast throws ClassCastException.
        PelneraCNLoginMainFragment mPelneraCNLoginMainFragment = new PelneraCNLoginMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PelneraConstMap.cUserModel,userModel);
        mPelneraCNLoginMainFragment.setArguments(bundle);
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(),mPelneraCNLoginMainFragment);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Showing dialogs are dismissed, also while the activity is finishing. The references are
        // then cleared.
        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        if(mPopWindow!=null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
        if(mMsgDialog!=null && mMsgDialog.isShowing()){
            mMsgDialog.dismiss();
        }
        mLoadingDialog =null;
        mPopWindow=null;
        mMsgDialog=null;
        // The countdown button is released after the dialogs, so any running countdown is handed
        // back when the fragment goes.
        mGetVerfyButton.release();
    }

    /**
     * show loading dialog
     */
    public void showLoadingDialog(){
        // Does nothing once onDestroy has nulled the dialog, when it is already visible, or while
        // the host activity is finishing.
        if(mLoadingDialog!=null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()){
            mLoadingDialog.show();
        }
    }

    /**
     * dismiss loading dialog
     */
    public void dismissLoadingDialog(){
        // The same guards as showing apply, so a late presenter callback after onDestroy is a
        // no-op.
        if(mLoadingDialog!=null && mLoadingDialog.isShowing() && !getActivity().isFinishing()){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * show loading dialog when action start
     */
    public void onActionBegin(){
        // Presenter hook at the start of a request; it only shows the loading dialog.
        showLoadingDialog();
    }

    /**
     * dismiss loading dialog when action finish
     */
    public void onActionFinish() {
        // Presenter hook at the end of a request; it only hides the loading dialog.
        dismissLoadingDialog();
    }

    /**
     * show information dialog
     */
    public void showMsgDialog(int resId){
        // Unlike the loading dialog there is no null check, so this must only be called before
        // onDestroy clears mMsgDialog.
        mMsgDialog.setMsg(resId);
        mMsgDialog.show();
    }

    public void showHeadMsg(int error_msg) {
        // Takes a string resource id, not text, and shows it in the header line that each button
        // click clears.
        mHeadMsg.setText(error_msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void closeActivity(){
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty phone field gives the code button the uc_button3 background. A non-empty phone
        // gives uc_button1 unless a countdown runs, in which case the background is left as is.
        // Only backgrounds change here, not clickability.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPhoneNumberEditText.getText().toString())) {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button3));
        } else if (!isCountDown) {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }

        // The register button shows uc_button1 only when both password fields are non-empty; the
        // phone and code fields are not considered.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText1.getText().toString()) || StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText2.getText().toString())) {
            mRegisteButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button2));
        } else {
            mRegisteButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }
    }

    public void showGetCodeTooManyView(String errorMsg) {
        // Expects text split on '#' with the wait in seconds as the second part. For example
        // "x#150" gives 150 / 60 = 2 minutes, while "x#30" gives 0, raised to 1. A message without
        // '#' throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String [] msg=errorMsg.split("#");
        String time=msg[1];
        int timeMin=Integer.parseInt(time)/60;
        if(timeMin<1){
            timeMin=1;
        }
        // Formatted with Locale.ENGLISH, unlike the countdown text, which uses the user-center
        // locale.
        String result=String.format(Locale.ENGLISH,getString(R.string.uc_pelnera_error_verfy_code_number),timeMin);
        mHeadMsg.setText(result);
    }
}
