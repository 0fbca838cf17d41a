/*
 * Runs a real-name verification screen made of four panels: a notice, an entry form, a
 * confirmation form and a result panel. Exactly one panel is visible at a time, or none while user
 * info loads. onStart hides all panels and asks the presenter for user info.
 * showCurrentAccountView then picks the panel from the login type and is_real. Go opens entry,
 * Sure validates and copies the input into the confirmation form, Rewrite returns to entry and
 * Confirm submits the confirmation fields. On success showRealNameSuccessView switches to the
 * verified panel. Dialogs created in buildView are released in onDestroy along with the presenter.
 */
package com.pelnera.uc.fragment.cn;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.presenter.cn.PelneraCNManagementRealNameFragmentPresenter;
import com.pelnera.uc.widget.MsgDialog;

public class PelneraCNManagementRealNameFragment extends BaseUserCenterFragment {
    private Dialog mLoadingDialog;

    private ConstraintLayout mNoticeLayout;
    private Button mGoButton, mSureButton, mReWriteButton, mConfirmButton;

    private EditText mPelneRaRealNameEditText, mPelneRaIDEditText;
    private TextView mHeadMsg, mAccountTypeTextView, maccountMsgTextView;

    private EditText mPelneRaRealNameComfirmEditText, mPelneRaIDComfirmEditText;

    private ConstraintLayout mRealNameLayout, mConfirmLayout;
    private RelativeLayout mSuccessfulRelativeLayout;
    private ImageView mAccountIconImageView;
    private MsgDialog mMsgDialog;
    /**
     * Created with the fragment and given this fragment, so it survives view recreation. onDestroy
     * releases it.
     */
    private PelneraCNManagementRealNameFragmentPresenter mPelneraRealNameAuthenFragmentPresenter = new PelneraCNManagementRealNameFragmentPresenter(this);

    public PelneraCNManagementRealNameFragment() {
        this.setFragmentTitleResID(R.string.uc_pelnera_real_name_fragment_cn_real_name_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called before inflation, so view fields are still null here on first creation.
        mPelneraRealNameAuthenFragmentPresenter.onCreateView();

        View rootView = inflater.inflate(R.layout.uc_pelnera_management_real_name_fragment_cn, container, false);
        this.buildView(rootView);
        getArguments();
        return rootView;
    }

    private void buildView(View view) {
        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        // The cast assumes DialogFactory returns a MsgDialog for the MSG type; any other type
        // would throw ClassCastException here.
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mHeadMsg = view.findViewById(R.id.textView_uc_pelnera_real_name_fragment_cn_head_msg);

        mNoticeLayout = view.findViewById(R.id.layout_uc_pelnera_real_name_fragment_notice_layout);
        mGoButton = view.findViewById(R.id.button_uc_pelnera_real_name_fragment_cn_go_real);

        mRealNameLayout = view.findViewById(R.id.layout_uc_pelnera_real_name_fragment_real_name_layout);
        mPelneRaRealNameEditText = view.findViewById(R.id.editText_uc_pelnera_real_name_fragment_name);
        mPelneRaIDEditText = view.findViewById(R.id.editText_uc_pelnera_real_name_fragment_identity);
        mSureButton = view.findViewById(R.id.button_uc_pelnera_real_name_fragment_cn_sure);

        mConfirmLayout = view.findViewById(R.id.layout_uc_pelnera_real_name_fragment_confirm_layout);
        mPelneRaRealNameComfirmEditText = view.findViewById(R.id.editText_uc_pelnera_real_name_fragment_name_confirm);
        mPelneRaIDComfirmEditText = view.findViewById(R.id.editText_uc_pelnera_real_name_fragment_identity_confirm);
        mReWriteButton = view.findViewById(R.id.button_uc_pelnera_real_name_fragment_cn_rewrite);
        mConfirmButton = view.findViewById(R.id.button_uc_pelnera_real_name_fragment_cn_sure_identity);

        mSuccessfulRelativeLayout = view.findViewById(R.id.relativeLayout_uc_pelnera_management_real_name_success_fragment_cn);
        mAccountTypeTextView = view.findViewById(R.id.textView_uc_pelnera_management_real_name_fragment_cn_complete_authen);
        maccountMsgTextView = view.findViewById(R.id.textView_uc_pelnera_management_real_name_fragment_cn_thank_you);
        mAccountIconImageView = view.findViewById(R.id.image_uc_pelnera_management_real_name_fragment_cn_successful_icon);

        // Leads from the notice panel to the entry form. The other three panels are set to GONE
        // explicitly so only one stays visible.
        mGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNoticeLayout.setVisibility(View.GONE);
                mRealNameLayout.setVisibility(View.VISIBLE);
                mConfirmLayout.setVisibility(View.GONE);
                mSuccessfulRelativeLayout.setVisibility(View.GONE);
            }
        });
        // Reads the raw entry text and lets checkNameAndID decide between a hint and the
        // confirmation panel.
        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mPelneRaRealName = mPelneRaRealNameEditText.getText().toString();
                String mPelneRaID = mPelneRaIDEditText.getText().toString();
                checkNameAndID(mPelneRaRealName, mPelneRaID);
            }
        });
        // Returns to entry without clearing the entry fields, so the earlier input is still there
        // to edit.
        mReWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNoticeLayout.setVisibility(View.GONE);
                mRealNameLayout.setVisibility(View.VISIBLE);
                mConfirmLayout.setVisibility(View.GONE);
                mSuccessfulRelativeLayout.setVisibility(View.GONE);
            }
        });
        // Submits what is in the confirmation fields, not the entry fields, so edits made on the
        // confirmation panel are what get sent. The user is fetched fresh at click time rather
        // than taken from the earlier load.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pelneRaRealName = mPelneRaRealNameComfirmEditText.getText().toString();
                String pelneRaID = mPelneRaIDComfirmEditText.getText().toString();
                UserModel user = PelneraUserCenter.getInstance().getUser(getActivity());
                mPelneraRealNameAuthenFragmentPresenter.doRealNameAuthen(pelneRaRealName, pelneRaID, user);
            }
        });
        // Every panel starts hidden, so nothing shows until showCurrentAccountView picks one.
        closeAllViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraRealNameAuthenFragmentPresenter.onStart();
        // Repeated on every start so a panel left open from an earlier visit does not remain while
        // user info reloads.
        closeAllViews();
        mPelneraRealNameAuthenFragmentPresenter.loadUserInfo();
    }

    private void closeAllViews() {
        mNoticeLayout.setVisibility(View.GONE);
        mRealNameLayout.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.GONE);
        mSuccessfulRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Any non-PELNERA login gets the guest panel. For PELNERA, only is_real equal to "1" counts as
     * verified. A null or any other value shows the notice panel, and the equals order keeps a
     * null is_real from throwing.
     */
    public void showCurrentAccountView(UserModel user) {
        if (user.getCurrentLoginType() != LoginType.PELNERA) {
            // 非三宝账号
            showGuestViews();
        } else if (user.getCurrentLoginType() == LoginType.PELNERA) {
            // 三宝账号
            if ("1".equals(user.is_real)) {
                showPelneraAllreadyRealNmaeViews();
            } else {
                showPelneraNotRealNmaeViews();
            }
        }
    }

    /**
     * Reuses the result panel with its own icon and texts, so a non-PELNERA login sees no entry
     * form at all.
     */
    private void showGuestViews() {
        mNoticeLayout.setVisibility(View.GONE);
        mRealNameLayout.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.GONE);
        mSuccessfulRelativeLayout.setVisibility(View.VISIBLE);
        mAccountIconImageView.setBackgroundResource(R.drawable.uc_basemap5);
        mAccountTypeTextView.setText(R.string.uc_pelnera_management_fragment_guest_account_type);
        maccountMsgTextView.setText(R.string.uc_pelnera_real_name_fragment_cn_please_bind);
    }

    private void showPelneraNotRealNmaeViews() {
        mNoticeLayout.setVisibility(View.VISIBLE);
        mRealNameLayout.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.GONE);
        mSuccessfulRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Sets icon and texts every time because the guest view writes different ones into the same
     * result panel.
     */
    private void showPelneraAllreadyRealNmaeViews() {
        mNoticeLayout.setVisibility(View.GONE);
        mRealNameLayout.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.GONE);
        mSuccessfulRelativeLayout.setVisibility(View.VISIBLE);
        mAccountIconImageView.setBackgroundResource(R.drawable.uc_basemap6);
        mAccountTypeTextView.setText(R.string.uc_pelnera_real_name_fragment_cn_complete_authen);
        maccountMsgTextView.setText(R.string.uc_pelnera_real_name_fragment_cn_thank_you);
    }

    /**
     * The name is checked before the ID, so with both empty only the name hint is shown. No other
     * form of the ID is checked here; anything StringCheckUtil does not report as null or empty
     * passes.
     */
    public void checkNameAndID(String name, String id) {
        if (StringCheckUtil.isNullOrEmpty(name)) {
            showHeadMsg(R.string.uc_common_hint_input_real_name);
            return;
        }
        if (StringCheckUtil.isNullOrEmpty(id)) {
            showHeadMsg(R.string.uc_common_hint_input_identity_id);
            return;
        }

        // On valid input the panel change happens before the confirmation fields are filled, and
        // both fields get the exact strings that were entered.
        mNoticeLayout.setVisibility(View.GONE);
        mRealNameLayout.setVisibility(View.GONE);
        mConfirmLayout.setVisibility(View.VISIBLE);
        mSuccessfulRelativeLayout.setVisibility(View.GONE);

        mPelneRaRealNameComfirmEditText.setText(name);
        mPelneRaIDComfirmEditText.setText(id);
    }

    /**
     * Same display as an account that is already verified.
     */
    public void showRealNameSuccessView() {
        showPelneraAllreadyRealNmaeViews();
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.show();
    }

    /**
     * Has no null check, so it must not run after onDestroy has cleared mMsgDialog.
     */
    public void showMsgDialog(int resId) {
        mMsgDialog.setMsg(resId);
        mMsgDialog.show();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    /**
     * Like the show helper, it leaves the dialog alone when the activity is finishing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.dismiss();
    }

    /**
     * Writes into the head text view, which is also where checkNameAndID reports missing input.
     */
    public void showHeadMsg(int resId) {
        mHeadMsg.setText(resId);
    }

    /**
     * Showing dialogs are dismissed, also while the activity is finishing. Both references are
     * cleared, so the loading helpers do nothing after this because they check for null. The
     * presenter is released last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.dismiss();
        }
        mLoadingDialog = null;
        mMsgDialog = null;
        mPelneraRealNameAuthenFragmentPresenter.onDestroy();
    }

}
