/*
 * Drives a screen for resetting a forgotten password: the user picks a phone area code from a
 * drop-down list, enters a phone number, asks for a verification code and types a new password
 * twice. Button clicks only gather the raw field text and hand it to the presenter. The presenter
 * calls back into the public methods here to show or hide the loading dialog, show messages, start
 * the resend countdown or move on to the login screen. The isCountDown flag is shared between the
 * countdown callbacks and the text watcher, so typing does not restyle the code button while a
 * countdown runs.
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
import android.widget.Toast;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.cn.PelneraCNForgetPassWordFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelneraCNForgetPassWordFragment extends BaseUserCenterFragment implements TextWatcher {
    /**
     * Length of the resend countdown in milliseconds; with the 1000 ms tick passed to enableAfter,
     * this gives sixty one-second updates.
     */
    private final static int GET_VERFY_CODE_TIME = 60000;
    private LoadingDialog mLoadingDialog;
    private MsgDialog mMsgDialog;
    private CustomPopwindow mPopWindow;
    private TextView mAreaNumberText;
    private ImageView mArrowDownImage;
    private ImageView mEditTextBackgroundImage;
    private EditText mPelneRaPhoneNumberEditText;
    private EditText mPelneRaVerfyCodeEditText;
    private CountdownButton mGetVerfyButton;
    private EditText mPelneRaPassWordEditText1;
    private EditText mPelneRaPassWordEditText2;
    private Button mChangePwButton;
    private TextView mHeadMsg;
    /**
     * True only from a successful code request until the countdown's finish callback;
     * afterTextChanged reads it to keep the code button's background unchanged meanwhile.
     */
    private Boolean isCountDown = false;
    /**
     * Built with this fragment during field initialisation, so the presenter exists before any
     * lifecycle callback forwards to it.
     */
    private PelneraCNForgetPassWordFragmentPresenter mPelneraCNForgetPassWordFragmentPresenter = new PelneraCNForgetPassWordFragmentPresenter(this);

    public PelneraCNForgetPassWordFragment() {
        this.setFragmentTitleResID(R.string.uc_pelnera_forget_pw_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is notified before the layout is inflated, so at that point none of the
        // view fields are bound yet.
        mPelneraCNForgetPassWordFragmentPresenter.onCreateView();
        View v = inflater.inflate(R.layout.uc_pelnera_forget_pw_fragment_cn, container, false);
        buildView(v);
        return v;
    }

    private void buildView(View view) {
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mHeadMsg = view.findViewById(R.id.textView_uc_pelnera_forget_pw_fragment_cn_head_msg);
        mEditTextBackgroundImage = view.findViewById(R.id.imageView_uc_pelnera_forget_pw_fragment_cn_pelnera_phone);
        mAreaNumberText = view.findViewById(R.id.textView_uc_pelnera_forget_pw_fragment_area);
        mArrowDownImage = view.findViewById(R.id.imageView_uc_pelnera_forget_pw_fragment_down);
        mPelneRaPhoneNumberEditText = view.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_cn_phone);
        // The same watcher is attached to all four inputs; afterTextChanged re-reads every field
        // instead of using the changed Editable, so the order of typing does not matter.
        mPelneRaPhoneNumberEditText.addTextChangedListener(this);
        mPelneRaVerfyCodeEditText = view.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_cn_verfycode);
        mPelneRaVerfyCodeEditText.addTextChangedListener(this);
        mPelneRaPassWordEditText1 = view.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_cn_password1);
        mPelneRaPassWordEditText1.addTextChangedListener(this);
        mPelneRaPassWordEditText2 = view.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_cn_password2);
        mPelneRaPassWordEditText2.addTextChangedListener(this);
        mChangePwButton = view.findViewById(R.id.button_uc_pelnera_forget_pw_fragment_cn_change_pw);
        mGetVerfyButton = view.findViewById(R.id.button_uc_pelnera_forget_pw_fragment_cn_verfy_code);
        // Reset whenever the view is rebuilt, so a countdown flag left over from an earlier view
        // does not block the code button's styling.
        isCountDown = false;
        // Must run after the area text and background image are bound: it sizes the popup from the
        // image's layout params and writes the default area code into the text view.
        initDragDownBox();
        mAreaNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a tap opens the list below the phone field's background image,
                // and a tap while it is open dismisses it.
                if (mPopWindow != null && !mPopWindow.isShowing()) {
                    // Only the up arrow is set here; the dismiss listener set in initDragDownBox
                    // restores the down arrow however the popup closes.
                    mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mPopWindow.showAsDropDown(mEditTextBackgroundImage);
                } else {
                    mPopWindow.dismiss();
                }
            }
        });

        mGetVerfyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error line before a new request, so an old message does not
                // stay next to a new result.
                mHeadMsg.setText("");
                String phoneNumber = mPelneRaPhoneNumberEditText.getText().toString();
                String areaNumber = mAreaNumberText.getText().toString();
                mPelneraCNForgetPassWordFragmentPresenter.getVerfyCode(phoneNumber, areaNumber);
            }
        });
        mChangePwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadMsg.setText("");
                String phoneNumber = mPelneRaPhoneNumberEditText.getText().toString();
                String areaNumber = mAreaNumberText.getText().toString();
                String verfyCode = mPelneRaVerfyCodeEditText.getText().toString();
                String password1 = mPelneRaPassWordEditText1.getText().toString();
                String password2 = mPelneRaPassWordEditText2.getText().toString();
                // Both password copies are passed as typed; nothing in this class compares them or
                // checks their length.
                mPelneraCNForgetPassWordFragmentPresenter.updatePassWord(phoneNumber, areaNumber, verfyCode, password1, password2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraCNForgetPassWordFragmentPresenter.onStart();
    }

    /**
     * Starts the resend countdown after a code has been sent; setting the flag first stops
     * afterTextChanged from restyling the button during the countdown.
     */
    public void onGetVerfyCodeActionSuccess() {
        isCountDown = true;
        mHeadMsg.setText("");
        mGetVerfyButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
            @Override
            public void onProcess(long millisUntilFinished, long countDownInterval) {
                // The remaining time is shown in whole seconds by integer division, e.g. 45800 ms
                // left shows 45, formatted with the user center's locale.
                mGetVerfyButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode_s), millisUntilFinished / 1000));
            }

            @Override
            public void finish() {
                // Clearing the flag lets the next text change give the button its active
                // background again; finish itself only restores the label.
                isCountDown = false;
                mGetVerfyButton.setText(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode);
            }
        });
        mGetVerfyButton.enableAfter(GET_VERFY_CODE_TIME, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Showing dialogs are dismissed, also while the host activity is finishing. The references
        // are dropped afterwards.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // The loading dialog is both dismissed and cancelled; the other two are only
            // dismissed.
            mLoadingDialog.cancel();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.dismiss();
        }
        mLoadingDialog = null;
        mPopWindow = null;
        mMsgDialog = null;
        // Releases the countdown button, then lets the presenter clean up last, after all dialogs
        // are closed.
        mGetVerfyButton.release();
        mPelneraCNForgetPassWordFragmentPresenter.onDestroy();
    }

    public void showLoadingDialog() {
        // Shows nothing while the host activity is finishing or the dialog is already up, so
        // repeated onActionBegin calls do not stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reuses the single message dialog from buildView, replacing its text each time.
     */
    public void showMsgDialog(int resId) {
        mMsgDialog.setMsg(resId);
        mMsgDialog.show();
    }

    public void showHeadMsg(int resId) {
        mHeadMsg.setText(resId);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    /*
     * 重置密码成功，跳回登录
     * */
    public void onUpdatePasswordSuccess(UserModel userModel) {
        // Confirms with a toast, then opens the login screen with the returned user stored as a
        // Serializable argument under the cUserModel key.
        Toast.makeText(getActivity(), R.string.uc_account_management_fragment_change_password_successful_msg, Toast.LENGTH_SHORT).show();
        PelneraCNLoginMainFragment loginMainFragment = new PelneraCNLoginMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PelneraConstMap.cUserModel, userModel);
        loginMainFragment.setArguments(bundle);
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), loginMainFragment);
    }

    public void showGetCodeTooManyView(String msg) {
        // Expects text of the form "something#seconds" and turns the seconds into whole minutes,
        // e.g. "x#150" gives 2. Text without a '#' or with a non-numeric second part throws before
        // anything is shown.
        int waitTime = Integer.parseInt(msg.split("#")[1]) / 60;
        // Rounds short waits up to one minute, e.g. "x#45" gives 0 and is shown as 1.
        waitTime = waitTime < 1 ? 1 : waitTime;
        String msgDetail = String.format(Locale.ENGLISH, getString(R.string.uc_pelnera_error_verfy_code_number), waitTime);
        mHeadMsg.setText(msgDetail);
    }

    public void initDragDownBox() {
        // The two resource arrays are parallel: entry i of each forms one area; the loop follows
        // the names array, so the numbers array must be at least as long.
        String[] areaName = getResources().getStringArray(R.array.ucPhoneNumberAreaName);
        String[] areaNumber = getResources().getStringArray(R.array.ucPhoneNumberAreaNumber);
        List<PhoneAreaModel> areaList = new ArrayList<>();
        for (int i = 0; i < areaName.length; i++) {
            areaList.add(new PhoneAreaModel(areaName[i], areaNumber[i]));
        }
        // Picking a row writes the chosen area code into the text view and closes the popup.
        CommonListAdapter adapter = new CommonListAdapter(getActivity(), areaList, new CustomPopWindowResultListener() {
            @Override
            public void onDataResult(String result) {
                mAreaNumberText.setText(result);
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });
        // Created only once per fragment; its height is 3.5 times the field's, e.g. a layout
        // height of 41 gives 41 * 7 / 2 = 143 in integer math.
        if (mPopWindow == null) {
            mPopWindow = new CustomPopwindow(getActivity(), adapter, mEditTextBackgroundImage.getLayoutParams().width, mEditTextBackgroundImage.getLayoutParams().height * 7 / 2);
        }

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });

        // A saved phone zone is preselected; otherwise the first list entry is used, so the area
        // arrays must not be empty or get(0) throws.
        UserModel userModel = PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext());  // 取出已存保存信息
        if (!StringCheckUtil.isNullOrEmpty(userModel.phone_zone)) {
            adapter.setSelectPhoneArea(userModel.phone_zone);
            adapter.notifyDataSetChanged();
            mAreaNumberText.setText(userModel.phone_zone);
        } else {
            adapter.setSelectPhoneArea(areaList.get(0).getAreaNumber());
            adapter.notifyDataSetChanged();
            mAreaNumberText.setText(areaList.get(0).getAreaNumber());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty phone field always gets the button3 background; a non-empty one gets the
        // button1 background only when no countdown is running, so a running countdown keeps its
        // current look.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPhoneNumberEditText.getText().toString())) {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button3));
        } else if (!isCountDown) {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }
        // The change button is styled only from the two password fields; the phone and
        // verification code fields do not affect it.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText1.getText().toString()) || StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText2.getText().toString())) {
            mChangePwButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button2));
        } else {
            mChangePwButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }
    }
}
