/*
 * Screen fragment for resetting a password through phone verification: it collects an area code,
 * phone number, verification code and the new password twice, and passes them as typed to a
 * presenter built with this fragment. The public methods update the view: they show or hide the
 * loading dialog, set the head message, start the resend countdown or swap the form for the
 * success layout. One TextWatcher callback serves all four inputs and restyles both buttons after
 * every edit. The isCountDown flag is set when a code request succeeds and cleared when the
 * countdown ends, and it keeps the code button's active style off during the wait.
 */
package com.pelnera.uc.fragment.cn;

import android.app.Dialog;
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
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.cn.PelneraCNChangePasswordFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 修改密码（中国地区）
 * 在Fragment创建前，要用arguments存放好UserModel
 */
public class PelneraCNChangePasswordFragment extends BaseUserCenterFragment implements TextWatcher
{
    private ImageView mArrowDownImage;
    private TextView mAreaNumberText;
    private ConstraintLayout mChangePasswordRelativeLayout;
    private Dialog mLoadingDialog;
    private MsgDialog mMsgDialog;
    private TextView mMsgTextView;
    private CustomPopwindow mPopWindow;
    private ImageView mEditTextBackgroundImage;
    private RelativeLayout mSuccessfulRelativeLayout;
    private EditText mPelneRaPassWordEditText1;
    private EditText mPelneRaPassWordEditText2;
    private EditText mPelneRaPhoneNumberEditText;
    private EditText mPelneRaVerfyCodeEditText;
    private Button mChangePwButton;
    private CountdownButton mGetVerfyButton;
    /**
     * Resend wait in milliseconds: 1 * 60 * 1000 = 60000, passed to enableAfter together with a
     * 1000 ms step.
     */
    private static final int GET_VERFY_CODE_TIME = 1 * 60 * 1000;
    /**
     * Read by afterTextChanged; true from a successful code request until the countdown's finish
     * callback runs.
     */
    private Boolean isCountDown = false; //是否在验证码倒计时中
    /**
     * Created at field initialization with this fragment, so it already exists when onCreateView
     * calls it.
     */
    private PelneraCNChangePasswordFragmentPresenter mPelneraCNChangePasswordFragmentPresenter = new PelneraCNChangePasswordFragmentPresenter(this);
    /**
     * Taken from the arguments and may stay null; in that case the first area code is preselected
     * and no phone number is filled in.
     */
    private UserModel mUserModel;

    public PelneraCNChangePasswordFragment()
    {
        // Sets the title resource in the constructor, before any view exists.
        setFragmentTitleResID(R.string.uc_pelnera_management_change_password_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mPelneraCNChangePasswordFragmentPresenter.onCreateView();
        // Arguments are read before buildView because initDragDownBox uses mUserModel to prefill
        // the area code and phone number.
        Bundle bundle = this.getArguments();
        if(bundle != null)
        {
            mUserModel = (UserModel) bundle.get(PelneraConstMap.cUserModel);
        }

        View view = inflater.inflate(R.layout.uc_pelnera_management_change_password_fragment_cn, container, false);
        buildView(view);
        return view;
    }

    private void buildView(View view)
    {
        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);

        mMsgTextView = view.findViewById(R.id.textView_uc_pelnera_change_password_fragment_cn_head_msg);

        mSuccessfulRelativeLayout = view.findViewById(R.id.relativeLayout_uc_pelnera_management_change_password_success_fragment_cn);
        mChangePasswordRelativeLayout = view.findViewById(R.id.relativeLayout_uc_pelnera_management_change_password_fragment_cn);
        // The form starts visible and the success layout hidden; showChangePasswordSuccessView
        // swaps them.
        mChangePasswordRelativeLayout.setVisibility(View.VISIBLE);
        mSuccessfulRelativeLayout.setVisibility(View.GONE);

        mEditTextBackgroundImage = view.findViewById(R.id.imageView_uc_pelnera_change_password_fragment_cn_pelnera_phone);
        mArrowDownImage = view.findViewById(R.id.imageView_uc_pelnera_change_password_fragment_cn_down);
        mAreaNumberText = view.findViewById(R.id.textView_uc_pelnera_change_password_fragment_cn_area);
        mPelneRaPhoneNumberEditText = view.findViewById(R.id.editText_uc_pelnera_change_password_fragment_cn_phone);
        // The same watcher goes on all four inputs, so afterTextChanged rereads every field
        // instead of using its Editable argument.
        mPelneRaPhoneNumberEditText.addTextChangedListener(this);
        mPelneRaVerfyCodeEditText = view.findViewById(R.id.editText_uc_pelnera_change_password_fragment_cn_verfycode);
        mPelneRaVerfyCodeEditText.addTextChangedListener(this);
        mPelneRaPassWordEditText1 = view.findViewById(R.id.editText_uc_pelnera_change_password_fragment_cn_password1);
        mPelneRaPassWordEditText1.addTextChangedListener(this);
        mPelneRaPassWordEditText2 = view.findViewById(R.id.editText_uc_pelnera_change_password_fragment_cn_password2);
        mPelneRaPassWordEditText2.addTextChangedListener(this);

        mGetVerfyButton = view.findViewById(R.id.button_uc_pelnera_change_password_fragment_cn_verfy_code);
        mChangePwButton = view.findViewById(R.id.button_uc_pelnera_change_password_fragment_cn_bind_phone);

        // Reset on each view creation so a new view does not start with a countdown flag still
        // set.
        isCountDown = false;

        // Must come after the lookups above, because it reads mEditTextBackgroundImage's layout
        // size and writes to mAreaNumberText and the phone field.
        initDragDownBox();

        mAreaNumberText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles the area list: when it is closed, the arrow flips up and the list drops
                // below the phone background image; otherwise the list is dismissed and the
                // dismiss listener turns the arrow back down.
                if (mPopWindow != null && !(mPopWindow.isShowing()))
                {
                    //修改成向上的箭头
                    mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mPopWindow.showAsDropDown(mEditTextBackgroundImage);
                }
                else
                {
                    mPopWindow.dismiss();
                }
            }
        });

        //获取验证码按钮
        mGetVerfyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears any earlier head message before the new request; both fields go to the
                // presenter without checks here.
                mMsgTextView.setText("");

                String mPhoneNum = mPelneRaPhoneNumberEditText.getText().toString();
                String mAreaNum = mAreaNumberText.getText().toString();

                mPelneraCNChangePasswordFragmentPresenter.getVerfyCode(mPhoneNum, mAreaNum, mUserModel);
            }
        });

        //修改密码按钮
        mChangePwButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fragment does no checking itself; all five strings and the user model go to
                // the presenter exactly as typed.
                mMsgTextView.setText("");

                String mPhoneNumber = mPelneRaPhoneNumberEditText.getText().toString();
                String mAreaNumber = mAreaNumberText.getText().toString();
                String mVerfyCode = mPelneRaVerfyCodeEditText.getText().toString();
                String mPassword1 = mPelneRaPassWordEditText1.getText().toString();
                String mPassword2 = mPelneRaPassWordEditText2.getText().toString();

                mPelneraCNChangePasswordFragmentPresenter.changePassWord(mPhoneNumber, mAreaNumber, mVerfyCode, mPassword1, mPassword2, mUserModel);
            }
        });
    }

    /**
     * 显示进度框
     */
    public void onActionBegin()
    {
        showLoadingDialog();
    }

    /**
     * 展示弹框
     */
    private void showLoadingDialog()
    {
        // Shows the dialog only if it is not already showing and the activity is not finishing, so
        // repeated begin calls do not stack shows.
        if (mLoadingDialog != null && !(mLoadingDialog.isShowing()) && !(getActivity().isFinishing()))
        {
            mLoadingDialog.show();
        }
    }

    /**
     * 消息弹框
     */
    public void showMsgDialog(int resId)
    {
        // Sets the text from a string resource, then shows the shared message dialog built in
        // buildView.
        mMsgDialog.setMsg(resId);
        mMsgDialog.show();
    }

    public void onActionFinish()
    {
        dismissLoadingDialog();
    }

    /**
     * 关闭进度框
     */
    private void dismissLoadingDialog()
    {
        // Mirrors showLoadingDialog: dismisses only a dialog that is showing, and only while the
        // activity is not finishing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !(getActivity().isFinishing()))
        {
            mLoadingDialog.dismiss();
        }
    }

    public void showHeadMsg(int resId)
    {
        mMsgTextView.setText(resId);
    }

    public void showGetCodeTooManyView(String rootMessage)
    {
        // The message is split on '#' and its second field is read as an integer. For example,
        // "x#125" gives 125 / 60 = 2, while "x#30" gives 0, which is raised to 1 below.
        String[] splitMessage = rootMessage.split("#");
        int time = Integer.parseInt(splitMessage[1]) / 60;
        if (time < 1) time = 1;

        // Locale.ENGLISH fixes the digit format of the number inserted into the localized
        // template.
        String tipString = String.format(Locale.ENGLISH, getString(R.string.uc_pelnera_error_verfy_code_number), time);
        mMsgTextView.setText(tipString);
    }

    /**
     * 初始化拖拽下拉框
     */
    public void initDragDownBox()
    {
        String[] name = getResources().getStringArray(R.array.ucPhoneNumberAreaName);
        String[] number = getResources().getStringArray(R.array.ucPhoneNumberAreaNumber);

        List<PhoneAreaModel> dataList = new ArrayList<>();

        // Names and numbers are paired by index; the loop runs over name.length, so the number
        // array must be at least as long.
        for (int i = 0; i < name.length; i++)
        {
            PhoneAreaModel data = new PhoneAreaModel(name[i], number[i]);
            dataList.add(data);
        }

        CommonListAdapter commonListAdapter = new CommonListAdapter(getActivity(), dataList, new CustomPopWindowResultListener()
        {
            @Override
            public void onDataResult(String areaCode)
            {
                // Choosing a row writes its area code into the area text, which both buttons later
                // read, and closes the list.
                mAreaNumberText.setText(areaCode);

                if (mPopWindow != null && mPopWindow.isShowing())
                {
                    mPopWindow.dismiss();
                }
            }
        });

        // Built only once per fragment instance; its height is 3.5 times the image's layout
        // height, so 100 px gives 100 * 7 / 2 = 350.
        if (mPopWindow == null)
        {
            mPopWindow = new CustomPopwindow(getActivity(),
                commonListAdapter,
                mEditTextBackgroundImage.getLayoutParams().width,
                mEditTextBackgroundImage.getLayoutParams().height * 7 / 2);
        }

        // Attached again on each call so the arrow resets down whenever the list closes, whether
        // by a row pick or by the toggle.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                //修改成向下的箭头
                mArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });

        // With a stored zone, that zone is marked and shown and the stored phone number fills the
        // field. Otherwise the first entry of the area list is used, which needs a non-empty
        // array.
        if (mUserModel != null && !StringCheckUtil.isNullOrEmpty(mUserModel.phone_zone))
        {
            commonListAdapter.setSelectPhoneArea(mUserModel.phone_zone);
            commonListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(mUserModel.phone_zone);
            mPelneRaPhoneNumberEditText.setText(mUserModel.phone_number);
        }
        else
        {
            commonListAdapter.setSelectPhoneArea(dataList.get(0).getAreaNumber());
            commonListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(dataList.get(0).getAreaNumber());
        }
    }

    public void showChangePasswordSuccessView()
    {
        mSuccessfulRelativeLayout.setVisibility(View.VISIBLE);
        mChangePasswordRelativeLayout.setVisibility(View.GONE);
    }

    public void onGetVerfyCodeActionSuccess()
    {
        // Set before the countdown starts so afterTextChanged keeps the active style off the code
        // button.
        isCountDown = true;
        mMsgTextView.setText("");
        mGetVerfyButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener()
        {
            @Override
            public void onProcess(long millisUntilFinished, long step)
            {
                // Shows the remaining whole seconds, formatted with the user center's locale; for
                // example, 45300 ms left gives 45.
                mGetVerfyButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode_s), millisUntilFinished / 1000));

            }

            @Override
            public void finish()
            {
                // Clearing the flag lets the next edit restore the active style; the button text
                // changes to the resend label.
                isCountDown = false;
                mGetVerfyButton.setText(R.string.uc_pelnera_quick_reg_fragment_cn_reget_verfycode);
            }
        });
        // Starts the countdown with 60000 ms in total and a 1000 ms step for onProcess.
        mGetVerfyButton.enableAfter(GET_VERFY_CODE_TIME, 1000);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Showing windows are dismissed, also while the activity is finishing. The references are
        // dropped afterwards.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        if (mPopWindow != null && mPopWindow.isShowing())
        {
            mPopWindow.dismiss();
        }
        if (mMsgDialog != null && mMsgDialog.isShowing())
        {
            mMsgDialog.dismiss();
        }

        mLoadingDialog = null;
        mPopWindow = null;
        mMsgDialog = null;
        // After the windows are closed, the countdown button is released and then the presenter is
        // told to tear down.
        mGetVerfyButton.release();
        mPelneraCNChangePasswordFragmentPresenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // An empty phone field gives the code button the uc_button3 background. A filled one gets
        // uc_button1 only while no countdown runs; otherwise the background is left as it is.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPhoneNumberEditText.getText().toString()))
        {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button3));
        }
        else if(!isCountDown)
        {
            mGetVerfyButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }

        // The change button switches to uc_button1 only when both password fields are non-empty;
        // the phone and code fields are not considered.
        if (StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText1.getText().toString()) || StringCheckUtil.isNullOrEmpty(mPelneRaPassWordEditText2.getText().toString()))
        {
            mChangePwButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button2));
        }
        else
        {
            mChangePwButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
        }
    }
}
