/*
 * Shows a phone-and-password login screen with an area-code picker and a saved-account picker, and
 * hands each user action to its presenter. The presenter is built with this fragment and
 * registered as the base login presenter in the constructor. It drives the screen back through
 * public methods such as showLoadingDialog, showHeadMsg, showMsgDialog, saveAccount and
 * closeActivity. onCreateView inflates the layout, buildView binds views and listeners and fills
 * both pickers, and then a user model passed in the arguments starts an automatic login. The
 * activity finishes when the user agreement screen returns without full acceptance.
 */
package com.pelnera.uc.fragment.cn;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.PhoneAreaModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAccountService;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseLoginFragment;
import com.pelnera.uc.fragment.PelneraGuestWarningFragment;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.cn.PelneraCNLoginMainFragmentPresenter;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonAccountListAdapter;
import com.pelnera.uc.widget.adapter.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PelneraCNLoginMainFragment extends BaseLoginFragment {

    /**
     * Built with this fragment at field initialization, so it already exists when the constructor
     * passes it to setBaseLoginPresenter.
     */
    private PelneraCNLoginMainFragmentPresenter mPelneraCNLoginMainFragmentPresenter = new PelneraCNLoginMainFragmentPresenter(this);
    private TextView mHeadMsg;
    private Button mLoginButton;
    private TextView quickRegistButton;
    private TextView forgetPwButton;
    private TextView guestLoginButton;
    private EditText mPelneRaPhoneEditText;
    private EditText mPelneRaPassWordEditText;
    private LoadingDialog mLoadingDialog;
    private MsgDialog mMsgDialog;
    //phone number area list
    private TextView mAreaNumberText;
    /**
     * One entry per area, pairing a display name with its dial code; initAreaDragDownBox fills it,
     * and initAccountDragDownBox reads its first entry as the default code.
     */
    private List<PhoneAreaModel> areaNumberList;
    private ImageView mAreaArrowDownImage;
    private ImageView mAccountArrowDownImage;
    private CustomPopwindow mAreaPopWindow;
    private CustomPopwindow mAccountPopWindow;
    private CommonListAdapter areaNumberListAdapter;
    private CommonAccountListAdapter accountListAdapter;
    /**
     * Saved accounts as read from UserAccountService; it is read again after each delete so the
     * adapter matches the store.
     */
    private List<String> accountList;
    /**
     * Its layout width and height set the size of both popups.
     */
    private ImageView mEditTextBackgroundImage;
    /**
     * Both popups drop down under this divider.
     */
    private ImageView mEditTextDiliverImage;

    public PelneraCNLoginMainFragment() {
        super();
        setFragmentTitleResID(R.string.uc_pelnera_login_fragment_cn_title);
        setBaseLoginPresenter(mPelneraCNLoginMainFragmentPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is notified before the layout is inflated, so it must not need any view at
        // this point.
        mPelneraCNLoginMainFragmentPresenter.onCreateView();
        View rootView = inflater.inflate(R.layout.uc_pelnera_login_fragment_cn, container, false);
        buildView(rootView);
        // The automatic login runs only after buildView has set every view and dialog field, and
        // only when the arguments carry a user model under cUserModel.
        if (getArguments() != null && getArguments().containsKey(PelneraConstMap.cUserModel)) {
            UserModel user = (UserModel) getArguments().get(PelneraConstMap.cUserModel);
            mPelneraCNLoginMainFragmentPresenter.AutoLoginAfterReg(user);
        }
        return rootView;
    }

    private void buildView(View mRoot) {
        // Both dialogs are created anew on each view creation; onDestroy dismisses them and clears
        // the fields.
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mHeadMsg = mRoot.findViewById(R.id.textView_uc_pelnera_login_fragment_cn_head_msg);
        mLoginButton = mRoot.findViewById(R.id.button_uc_pelnera_login_fragment_login);
        quickRegistButton = mRoot.findViewById(R.id.button_uc_pelnera_login_fragment_reg);
        forgetPwButton = mRoot.findViewById(R.id.textView_uc_pelnera_login_fragment_forget_pw);
        guestLoginButton = mRoot.findViewById(R.id.textView_unuse_uc_pelnera_login_fragment_play_as_guest);
        mEditTextBackgroundImage = mRoot.findViewById(R.id.imageView_uc_pelnera_login_fragment_pelnera_login);
        mEditTextDiliverImage = mRoot.findViewById(R.id.imageView_uc_pelnera_login_fragment_divider2);
        mAreaNumberText = mRoot.findViewById(R.id.textView_uc_pelnera_login_fragment_area);
        mAreaArrowDownImage = mRoot.findViewById(R.id.imageView_uc_pelnera_login_fragment_down);
        mAccountArrowDownImage = mRoot.findViewById(R.id.imageView_uc_pelnera_login_fragment_account_down);
        mPelneRaPhoneEditText = mRoot.findViewById(R.id.editText_uc_pelnera_login_fragment_phone);
        mPelneRaPassWordEditText = mRoot.findViewById(R.id.editText_uc_pelnera_login_fragment_password);
        // These calls must come after the lookups above, because popup sizing reads
        // mEditTextBackgroundImage and the prefill writes to the area text and phone field. The
        // area call must come first, because the account call uses areaNumberListAdapter and
        // areaNumberList.
        initAreaDragDownBox();
        initAccountDragDownBox();
        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest login is given the user currently stored by PelneraUserCenter.
                mPelneraCNLoginMainFragmentPresenter.loginGuest(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before each attempt so an earlier head message does not stay beside a
                // new result.
                mHeadMsg.setText("");
                String phoneNumber = mPelneRaPhoneEditText.getText().toString();
                String passWord = mPelneRaPassWordEditText.getText().toString();
                String areaNumber = mAreaNumberText.getText().toString();
                // The texts are passed unchecked, in the order phone, area code, password.
                mPelneraCNLoginMainFragmentPresenter.loginPelneRa(phoneNumber, areaNumber, passWord);
            }
        });
        forgetPwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be a BaseUserCenterActivity; the same holds for
                // the other screens opened this way.
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), new PelneraCNForgetPassWordFragment());
            }
        });
        quickRegistButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), new PelneraCNQuickRegisteFragment());
            }
        });
        mAreaNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a closed popup switches the arrow to up and opens under the divider, and
                // an open one is dismissed. Its dismiss listener turns the arrow back down.
                if (mAreaPopWindow != null && !mAreaPopWindow.isShowing()) {
                    mAreaArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mAreaPopWindow.showAsDropDown(mEditTextDiliverImage);
                } else {
                    mAreaPopWindow.dismiss();
                }
            }
        });
        mAccountArrowDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the area picker, but opened from the arrow image rather than from
                // the text.
                if (mAccountPopWindow != null && !mAccountPopWindow.isShowing()) {
                    mAccountArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_up));
                    mAccountPopWindow.showAsDropDown(mEditTextDiliverImage);
                } else {
                    mAccountPopWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraCNLoginMainFragmentPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each showing window is dismissed, also while the activity is finishing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // cancel follows dismiss, so any cancel listener on the dialog also runs.
            mLoadingDialog.cancel();

        }
        if (mAreaPopWindow != null && mAreaPopWindow.isShowing()) {
            mAreaPopWindow.dismiss();
        }
        if (mAccountPopWindow != null && mAccountPopWindow.isShowing()) {
            mAccountPopWindow.dismiss();
        }
        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.dismiss();
        }

        // Once these are null, the show and dismiss helpers below skip their dialog because they
        // check for null first.
        mLoadingDialog = null;
        mAreaPopWindow = null;
        mAccountPopWindow = null;
        mMsgDialog = null;
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        // Skips when the dialog was released in onDestroy, is already showing, or the activity is
        // finishing, so repeated begin calls show it once.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        // Skips under the same conditions as showLoadingDialog, but requires the dialog to be
        // showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showMsgDialog(int msgResId) {
        // The one dialog built in buildView is reused, so each call replaces the previous message.
        mMsgDialog.setMsg(msgResId);
        mMsgDialog.show();
    }

    public void showHeadMsg(int msgResId) {
        // Inline message above the form; the login click clears it.
        mHeadMsg.setText(msgResId);
    }

    public void closeActivity() {
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    public void showGuestWarning() {
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), new PelneraGuestWarningFragment());
    }

    public void initAreaDragDownBox() {
        // Names and numbers are paired by index, so name i is stored with number i.
        String[] areaList = getResources().getStringArray(R.array.ucPhoneNumberAreaName);
        String[] areaNumberList = getResources().getStringArray(R.array.ucPhoneNumberAreaNumber);
        this.areaNumberList = new ArrayList<PhoneAreaModel>();
        for (int i = 0; i < areaList.length; i++) {
            PhoneAreaModel phoneAreaModel = new PhoneAreaModel(areaList[i], areaNumberList[i]);
            this.areaNumberList.add(phoneAreaModel);
        }
        // Picking an entry writes its dial code into the area text, which the login click reads,
        // and then closes the popup.
        areaNumberListAdapter = new CommonListAdapter(getActivity(), this.areaNumberList, new CustomPopWindowResultListener() {

            @Override
            public void onDataResult(String phoneAreaNumber) {
                mAreaNumberText.setText(phoneAreaNumber);
                if (mAreaPopWindow != null && mAreaPopWindow.isShowing()) {
                    mAreaPopWindow.dismiss();
                }


            }
        });
        // Popup width equals the background width, and its height is 1.5 times the background
        // height in integer math. For example, a height of 90 gives 135 and 91 gives 273 / 2 =
        // 136.
        if (mAreaPopWindow == null) {
            mAreaPopWindow = new CustomPopwindow(getActivity(), areaNumberListAdapter, mEditTextBackgroundImage.getLayoutParams().width, mEditTextBackgroundImage.getLayoutParams().height * 3 / 2);
        }
        // The listener is set on every call, so a dismiss from any path restores the down arrow.
        mAreaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mAreaArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });
    }

    public void initAccountDragDownBox() {
        accountList = UserAccountService.getInstance().getAllSaveAccount(getActivity());
        // On delete, the popup closes first, then the account is removed, then the list is reread
        // and handed to the adapter.
        CustomPopWindowResultListener deleteAccountListener = new CustomPopWindowResultListener() {

            @Override
            public void onDataResult(String result) {
                if (mAccountPopWindow != null && mAccountPopWindow.isShowing()) {
                    mAccountPopWindow.dismiss();
                }

                // The delete must come before the reread so the new list no longer holds the
                // removed account.
                UserAccountService.getInstance().deleteAccount(getActivity(), result);

                accountList = UserAccountService.getInstance().getAllSaveAccount(getActivity());
                if (accountListAdapter != null) {
                    accountListAdapter.setListData(accountList);
                    accountListAdapter.notifyDataSetChanged();
                }
            }
        };
        CustomPopWindowResultListener selectAccountListener = new CustomPopWindowResultListener() {

            @Override
            public void onDataResult(String result) {
                // Selecting an account fills only the phone field and leaves the password as
                // typed.
                mPelneRaPhoneEditText.setText(result);
                if (accountListAdapter != null) {
                    accountListAdapter.notifyDataSetChanged();
                }

                if (mAccountPopWindow != null && mAccountPopWindow.isShowing()) {
                    mAccountPopWindow.dismiss();
                }
            }
        };
        accountListAdapter = new CommonAccountListAdapter(getActivity(), selectAccountListener, deleteAccountListener);
        accountListAdapter.setListData(this.accountList);
        if (mAccountPopWindow == null) {
            mAccountPopWindow = new CustomPopwindow(getActivity(), accountListAdapter, mEditTextBackgroundImage.getLayoutParams().width, mEditTextBackgroundImage.getLayoutParams().height * 3 / 2);
        }
        mAccountPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mAccountArrowDownImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uc_icon_down));
            }
        });
        // Prefills both pickers and the phone field from the user stored by PelneraUserCenter.
        UserModel user = PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext());
        // The stored phone_zone wins; otherwise the first entry of the area list becomes both the
        // highlighted item and the shown code.
        if (!StringCheckUtil.isNullOrEmpty(user.phone_zone)) {
            areaNumberListAdapter.setSelectPhoneArea(user.phone_zone);
            areaNumberListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(user.phone_zone);
        } else {
            areaNumberListAdapter.setSelectPhoneArea(areaNumberList.get(0).getAreaNumber());
            areaNumberListAdapter.notifyDataSetChanged();
            mAreaNumberText.setText(areaNumberList.get(0).getAreaNumber());
        }
        if (!StringCheckUtil.isNullOrEmpty(user.phone_number)) {
            mPelneRaPhoneEditText.setText(user.phone_number);
            // The account is highlighted only when there are saved accounts to show, but the phone
            // field is filled either way.
            if (accountList != null && accountList.size() > 0 && accountListAdapter != null) {
                accountListAdapter.setSelectAccount(user.phone_number);
                accountListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void saveAccount(String account) {
        // accountList is not reread here, so a newly saved account reaches the picker only when
        // initAccountDragDownBox runs again.
        UserAccountService.getInstance().SaveNewAccount(getActivity(), account);
    }

    public void showUserAgreement() {
        // Started for a result so that onActivityResult can check whether every agreement was
        // accepted.
        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
        // request code of the user agreement screen
        startActivityForResult(intent, PelneraConstMap.cUserAgreementActivityCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data finishes the activity. Data whose flag is false also finishes it. Only
        // data with the flag set to true leaves the login screen open.
        if (requestCode == PelneraConstMap.cUserAgreementActivityCode) {
            if (data == null) {
                getActivity().finish();
            }
            if (data != null) {
                // A missing extra counts as false, so the activity finishes.
                boolean isFinished = data.getBooleanExtra(PelneraConstMap.cIsCheckAllAgreementFinish, false);
                if (!isFinished) {
                    getActivity().finish();
                }
            }
        }
    }
}
