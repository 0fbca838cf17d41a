/*
 * Fragment screen for binding a phone number to the account with a verification code and a
 * password typed twice; each request goes to a presenter, and the fragment shows the results.
 * buildView wires the inputs and buttons. Each click reads the current field texts and passes them
 * to the presenter, while the public methods here show a loading dialog, a countdown on the code
 * button, a head message, a message dialog or the success layout. The area-code dropdown defaults
 * to the user's stored zone. One TextWatcher restyles both buttons after every edit, and onDestroy
 * tears down dialogs, popup, code button and presenter.
 */
package com.pelnera.uc.fragment.cn;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.cn.PelneraCNPhoneBindingFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PelneraCNPhoneBindingFragment extends BaseUserCenterFragment implements TextWatcher {
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60,000, ticked every 1000 ms, so the code
     * button counts down for 60 seconds.
     */
    private static final int GET_VERFY_CODE_TIME = 60 * 1000;

    private EditText mPelneRaPhoneNumberEditText;
    private EditText mPelneRaVerfyCodeEditText;
    private EditText mPelneRaPassWordEditText1;
    private EditText mPelneRaPassWordEditText2;
    private Button mBindPhoneButton;
    private CountdownButton mGetVerfyButton;
    private LoadingDialog mLoadingDialog;
    private MsgDialog mMsgDialog;

    private TextView mAreaNumberText;
    private TextView mHeadMsgTextView;
    private ImageView mArrowDownImage;
    private ImageView mEditTextBackgroundImage;

    private ConstraintLayout mBindingPhoneRelativeLayout;
    private RelativeLayout mSuccessfulRelativeLayout;

    private CustomPopwindow mPopWindow;
    /**
     * True from a successful code request until the countdown finishes; while true,
     * afterTextChanged leaves the code button's background alone.
     */
    private Boolean isCountDown = false;

    private PelneraCNPhoneBindingFragmentPresenter mPelneraCNPhoneBindingFragmentPresenter;

    public PelneraCNPhoneBindingFragment() {
        // The presenter is built in the constructor, so it already exists when onCreateView calls
        // it before any view is inflated.
        mPelneraCNPhoneBindingFragmentPresenter = new PelneraCNPhoneBindingFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_pelnera_guest_pay_warning_fragment_cn_bind_pelnera_account);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mPelneraCNPhoneBindingFragmentPresenter.onCreateView();

        View view = inflater.inflate(R.layout.uc_pelnera_management_binding_phone_fragment_cn, container, false);
        buildView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(final boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // back to BaseUserCenterLoginActivityFragment
        if (!isHidden) {
            PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment((BaseUserCenterActivity) getActivity());
        }
    }

    /**
     * Order matters here: initDragDownBox reads mEditTextBackgroundImage's layout params and
     * writes mAreaNumberText, so both must be found first.
     */
    private void buildView(final View view) {
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mHeadMsgTextView = view.findViewById(R.id.textView_uc_pelnera_bind_phone_fragment_head_msg);

        mSuccessfulRelativeLayout = view
                .findViewById(R.id.relativeLayout_uc_pelnera_management_binding_phone_success_fragment_cn);

        mBindingPhoneRelativeLayout = view
                .findViewById(R.id.relativeLayout_uc_pelnera_management_bingding_phone_fragment_cn);
        // The form starts visible and the success panel hidden; showBindingSuccessView later swaps
        // the two.
        mBindingPhoneRelativeLayout.setVisibility(View.VISIBLE);
        mSuccessfulRelativeLayout.setVisibility(View.GONE);

        mEditTextBackgroundImage = view.findViewById(R.id.imageView_uc_pelnera_bind_phone_fragment_pelnera_phone);
        mArrowDownImage = view.findViewById(R.id.imageView_uc_pelnera_bind_phone_fragment_down);
        mAreaNumberText = view.findViewById(R.id.textView_uc_pelnera_bind_phone_fragment_area);
        initDragDownBox();

        mPelneRaPhoneNumberEditText = view.findViewById(R.id.editText_uc_pelnera_bind_phone_fragment_phone);
        mPelneRaPhoneNumberEditText.addTextChangedListener(this);

        mPelneRaVerfyCodeEditText = view.findViewById(R.id.editText_uc_pelnera_bind_phone_fragment_verfycode);
        mPelneRaVerfyCodeEditText.addTextChangedListener(this);

        mPelneRaPassWordEditText1 = view.findViewById(R.id.editText_uc_pelnera_bind_phone_fragment_password1);
        mPelneRaPassWordEditText1.addTextChangedListener(this);

        mPelneRaPassWordEditText2 = view.findViewById(R.id.editText_uc_pelnera_bind_phone_fragment_password2);
        mPelneRaPassWordEditText2.addTextChangedListener(this);

        mGetVerfyButton = view.findViewById(R.id.button_uc_pelnera_bind_phone_fragment_verfy_code);
        // Reset on every new view, so a rebuilt view starts with no countdown in effect.
        isCountDown = false;

        mBindPhoneButton = view.findViewById(R.id.button_uc_pelnera_bind_phone_fragment_bind_phone);
        mBindPhoneButton.setText(R.string.uc_pelnera_guest_pay_warning_fragment_cn_bind_pelnera_account);
        mPelneraCNPhoneBindingFragmentPresenter.setBindPhonePlatform();
        mBindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clears any earlier error line before a new request. No check is made here; all
                // five values go to the presenter exactly as typed.
                mHeadMsgTextView.setText("");
                String phoneNumber = mPelneRaPhoneNumberEditText.getText().toString();
                String areaNumber = mAreaNumberText.getText().toString();
                String verfyCode = mPelneRaVerfyCodeEditText.getText().toString();
                String password1 = mPelneRaPassWordEditText1.getText().toString();
                String password2 = mPelneRaPassWordEditText2.getText().toString();

                mPelneraCNPhoneBindingFragmentPresenter.bindPelneraPhone(phoneNumber, areaNumber, verfyCode, password1, password2);
            }
        });

        mGetVerfyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the phone and area texts are needed to ask for a code.
                mHeadMsgTextView.setText("");
                String phoneNumber = mPelneRaPhoneNumberEditText.getText().toString();
                String areaNumber = mAreaNumberText.getText().toString();

                mPelneraCNPhoneBindingFragmentPresenter.getVerfyCode(phoneNumber, areaNumber);
            }
        });

        mAreaNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Toggles the dropdown: when it opens the arrow turns to the up icon, and the
                // dismiss listener set in initDragDownBox turns it back down however the popup
                // closes.
                if ((mPopWindow != null && !mPopWindow.isShowing())) {
                    mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mPopWindow.showAsDropDown(mEditTextBackgroundImage);
                } else {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Pairs the area-name and area-number arrays by index into one list, builds the dropdown once
     * and picks the starting area code.
     */
    public void initDragDownBox() {
        String[] areaName = getResources().getStringArray(R.array.ucPhoneNumberAreaName);
        String[] areaNumber = getResources().getStringArray(R.array.ucPhoneNumberAreaNumber);
        List<PhoneAreaModel> dataList = new ArrayList<>();
        // Loops over areaName's length, so the number array needs at least as many entries as the
        // name array.
        for (int i = 0; i < areaName.length; i++) {
            dataList.add(new PhoneAreaModel(areaName[i], areaNumber[i]));
        }

        // Choosing an item writes its value into the area text and closes the popup.
        CommonListAdapter myListAdapter = new CommonListAdapter(getActivity(), dataList, new CustomPopWindowResultListener() {
            @Override
            public void onDataResult(final String data) {
                mAreaNumberText.setText(data);

                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });

        // The popup is created only while mPopWindow is null; onDestroy nulls it, so a new one is
        // made after a destroy.
        if (mPopWindow == null) {
            // Height is the background image's height * 7 / 2 in integer math, e.g. 40 gives 140
            // and 41 gives 287 / 2 = 143.
            mPopWindow = new CustomPopwindow(getActivity(),
                    myListAdapter,
                    mEditTextBackgroundImage.getLayoutParams().width,
                    mEditTextBackgroundImage.getLayoutParams().height * 7 / 2);
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });

        UserModel mUser = PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext());
        // The user's stored zone wins when it is non-empty; otherwise the first entry of the area
        // list is used, and that list must not be empty.
        if (!StringCheckUtil.isNullOrEmpty(mUser.phone_zone)) {
            myListAdapter.setSelectPhoneArea(mUser.phone_zone);
            myListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(mUser.phone_zone);
        } else {
            myListAdapter.setSelectPhoneArea(dataList.get(0).getAreaNumber());
            myListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(dataList.get(0).getAreaNumber());
        }
    }

    /**
     * Starts the 60 s countdown on the code button after a code has been sent.
     */
    public void onGetVerfyCodeActionSuccess() {
        isCountDown = true;

        mHeadMsgTextView.setText("");

        mGetVerfyButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
            @Override
            public void onProcess(final long millisUntilFinished, final long tick) {
                // Shows whole seconds left with integer division, e.g. 45,300 ms gives 45, in the
                // user center's locale.
                mGetVerfyButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
                        getString(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode_s),
                        millisUntilFinished / 1000));
            }

            @Override
            public void finish() {
                // Lifts the countdown flag so the next edit can restyle the code button again, and
                // relabels the button for a new request.
                isCountDown = false;
                mGetVerfyButton.setText(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode);
            }
        });

        mGetVerfyButton.enableAfter(GET_VERFY_CODE_TIME, 1000);
    }

    /**
     * Expects a result such as "x#150", where the part after '#' is a number of seconds; without a
     * '#' or a number there, split or parseInt throws.
     */
    public void showGetCodeTooManyView(final String result) {
        // Whole minutes by integer division: 150 gives 2, while 30 gives 0 and is raised to 1
        // below.
        int min = Integer.parseInt(result.split("#")[1]) / 60;
        if (min < 1) {
            min = 1; //最低等一分钟
        }

        // Locale.ENGLISH keeps the minute count in ASCII digits whatever the device language is.
        mHeadMsgTextView.setText(String.format(Locale.ENGLISH, getString(R.string.uc_pelnera_error_verfy_code_number), min));
    }

    /**
     * Swaps the form for the success panel; the fields keep their contents.
     */
    public void showBindingSuccessView() {
        mSuccessfulRelativeLayout.setVisibility(View.VISIBLE);
        mBindingPhoneRelativeLayout.setVisibility(View.GONE);
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        // The dialog is only shown while the activity is not finishing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * No null check here, unlike the loading dialog helpers; onDestroy sets mMsgDialog to null.
     */
    public void showMsgDialog(final int messageID) {
        mMsgDialog.setMsg(messageID);
        mMsgDialog.show();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    /**
     * Skipped while the activity is finishing; onDestroy dismisses a dialog that is still showing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showHeadMsg(final int strId) {
        mHeadMsgTextView.setText(strId);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Open dialogs and the popup are closed before their fields are nulled, so no window stays
        // attached to a destroyed screen.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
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
        // Releases the code button and ends the presenter last, after all windows are closed.
        mGetVerfyButton.release();
        mPelneraCNPhoneBindingFragmentPresenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    /**
     * All four text fields share this watcher, so both buttons are restyled from the current
     * contents no matter which field changed.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        // An empty phone field always greys the code button; with a phone typed, it turns active
        // only when no countdown is running.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPhoneNumberEditText.getText().toString())) { //Get Verfy Btn Special
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button3));
        } else {
            if (!isCountDown) {
                mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
            }
        }

        //Bind Phone Btn Special
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText1.getText().toString())
                || StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText2.getText().toString())) {
            // The bind button's style depends only on the two password fields; phone and code do
            // not affect it.
            mBindPhoneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button2));
        } else {
            mBindPhoneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }
    }
}
