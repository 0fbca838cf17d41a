/*
 * Shows the email-verification step for two flows picked by an int argument: registration (REG)
 * and binding an email (BIND_EMAIL), each with its own layout. Two countdown buttons let the user
 * resend the email or ask the presenter to check verification. Both read the UserModel from the
 * arguments and pass it on with the current type. The presenter calls back into the public methods
 * to restart a countdown with the loading dialog or to set the message text. On success it opens
 * the account login screen or shows the bind-success texts. The buttons, dialog and presenter are
 * released in onDestroy.
 */
package com.pelnera.uc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneRaVerifyFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;

public class PelneRaVerifyFragment extends BaseUserCenterFragment {
    private String emailAdd = "";
    /**
     * 300 000 ms, shown as 300 seconds; the send button starts this countdown as soon as the view
     * is built.
     */
    private int SEND_EMAIL_AGAIN_TIME = 5 * 60 * 1000;
    /**
     * 15 000 ms; the check button starts this countdown only when showCheckEmailCountDownBegin is
     * called.
     */
    private int CHECK_EMAIL_AGAIN_TIME = 15 * 1000;


    private TextView mEmailAddTextView;
    private TextView mMsgTextView;
    private TextView mInfoTextView;
    private CountdownButton mSendEmailButton;
    private CountdownButton mCheckEmailButton;

    private Dialog mLoadingDialog;


    private PelneRaVerifyFragmentPresenter mPelneRaVerifyFragmentPresenter;
    /**
     * Stays REG when the fragment has no arguments.
     */
    private VerifyFragmentType currentFragmentType = VerifyFragmentType.REG;

    public PelneRaVerifyFragment() {
        mPelneRaVerifyFragmentPresenter = new PelneRaVerifyFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_pelnera_verify_email_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //REG=0 BIND=1
        if (getArguments() != null) {
            // The int is an ordinal of VerifyFragmentType, so 1 picks BIND_EMAIL. A value outside
            // 0..1 throws ArrayIndexOutOfBoundsException on the next line.
            int index = getArguments().getInt("VerifyFragmentType", 0);
            currentFragmentType = VerifyFragmentType.values()[index];
        }
        mPelneRaVerifyFragmentPresenter.onCreateView();
        View view = null;
        // Both enum values are handled, so view is set before buildView uses it.
        switch (currentFragmentType) {
            case REG:
                view = inflater.inflate(R.layout.uc_pelnera_verify_fragment, container, false);
                break;

            case BIND_EMAIL:
                view = inflater.inflate(R.layout.uc_pelnera_verify_fragment_559x332, container, false);
                break;
        }

        buildView(view);
        return view;
    }

    private void buildView(View view) {
        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);

        mInfoTextView = view.findViewById(R.id.textView_uc_pelnera_verify_fragment_common_msg);
        mEmailAddTextView = view.findViewById(R.id.textView_uc_pelnera_verify_fragment_email);
        // getEmailAdd depends on currentFragmentType, which onCreateView has already set from the
        // arguments by this point.
        mEmailAddTextView.setText(getEmailAdd());
        mMsgTextView = view.findViewById(R.id.textView_uc_pelnera_verify_fragment_msg);

        mSendEmailButton = view.findViewById(R.id.button_uc_pelnera_verify_fragment_resend_email);
        mSendEmailButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
            @Override
            public void onProcess(long millisUntilFinished, long step) {
                mSendEmailButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
                        getString(R.string.uc_pelnera_verify_fragment_send_email_after_second_button_enable),
                        millisUntilFinished / 1000));
            }

            @Override
            public void finish() {
                mSendEmailButton.setText(R.string.uc_pelnera_verify_fragment_button_resend_email);
            }
        });
        // Started at build, so on arrival the resend label already counts down from 300.
        mSendEmailButton.enableAfter(SEND_EMAIL_AGAIN_TIME, 1000);
        mSendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendEmail();
            }
        });

        mCheckEmailButton = view.findViewById(R.id.button_uc_pelnera_verify_fragment_check_email);

        // No enableAfter here: the check button counts down only after the presenter calls
        // showCheckEmailCountDownBegin.
        mCheckEmailButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
            @Override
            public void onProcess(long millisUntilFinished, long step) {
                mCheckEmailButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
                        getString(R.string.uc_pelnera_verify_fragment_check_email_after_second_button_enable),
                        millisUntilFinished / 1000));
            }

            @Override
            public void finish() {
                mCheckEmailButton.setText(R.string.uc_pelnera_verify_fragment_button_check_email);
            }
        });
        mCheckEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmail();
            }
        });

    }

    /**
     * REG marks the model as a PELNERA login and opens the account login screen with that same
     * model. BIND_EMAIL stays on this screen and swaps in the success texts with both buttons
     * hidden.
     */
    public void showSuccessView(UserModel userModel) {
        switch (currentFragmentType) {
            case REG:
                userModel.setCurrentLoginType(LoginType.PELNERA);
                PelneRaAccountLoginFragment pelneRaAccountLoginFragment = new PelneRaAccountLoginFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(PelneraConstMap.cUserModel, userModel);
                pelneRaAccountLoginFragment.setArguments(arguments);
                // The host activity must be a BaseUserCenterActivity, or this cast throws
                // ClassCastException.
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), pelneRaAccountLoginFragment);
                break;

            case BIND_EMAIL:
                mSendEmailButton.setVisibility(View.GONE);
                mCheckEmailButton.setVisibility(View.GONE);
                mMsgTextView.setText(R.string.uc_pelnera_verify_fragment_bind_email_success_msg);
                mInfoTextView.setText(R.string.uc_pelnera_verify_fragment_bind_email_success_info);
                break;
        }

    }

    private String getEmailAdd() {
        // Cached: once emailAdd is non-empty, the arguments are not read again. A missing argument
        // returns "" without caching, so a later call looks again.
        if (this.emailAdd.isEmpty()) {
            if (getArguments() == null || !getArguments().containsKey(PelneraConstMap.cUserModel))
                return "";

            UserModel userModel = (UserModel) getArguments().get(PelneraConstMap.cUserModel);
            if (userModel != null) {
                // Both branches read pelnera_email, so the result does not depend on the type.
                switch (currentFragmentType) {
                    case REG:
                        emailAdd = userModel.pelnera_email;
                        break;
                    case BIND_EMAIL:
                        emailAdd = userModel.pelnera_email;
                        break;
                }
            }
        }
        return emailAdd;
    }

    public void checkEmail() {
        // Read from the arguments on each click rather than cached. Bundle.get returns null for an
        // absent key, and that null is passed on to the presenter.
        UserModel userModel = (UserModel) getArguments().get(PelneraConstMap.cUserModel);
        mPelneRaVerifyFragmentPresenter.checkEmail(userModel, currentFragmentType);
    }

    private void reSendEmail() {
        UserModel userModel = (UserModel) getArguments().get(PelneraConstMap.cUserModel);
        mPelneRaVerifyFragmentPresenter.reSendEmail(userModel, currentFragmentType);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both countdown buttons are released before the dialog and the presenter are torn down.
        mSendEmailButton.release();
        mCheckEmailButton.release();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        mLoadingDialog = null;
        mPelneRaVerifyFragmentPresenter.onDestroy();
    }

    public void showSendEmailCountDownBegin() {
        // Restarts the 300 000 ms resend countdown and shows the loading dialog, which
        // onActionFinish later dismisses. The show is skipped if the dialog is already up or the
        // activity is finishing.
        mSendEmailButton.enableAfter(SEND_EMAIL_AGAIN_TIME, 1000);
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void showCheckEmailCountDownBegin() {
        // Same pattern as the send path, but with the 15 000 ms check countdown, which starts its
        // label at 15.
        mCheckEmailButton.enableAfter(CHECK_EMAIL_AGAIN_TIME, 1000);
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void showHeadMsg(int headMsg) {
        // Writes to the same text view that the BIND_EMAIL success case replaces.
        mMsgTextView.setText(headMsg);
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Declaration order matters: the ordinal stored under "VerifyFragmentType" in the arguments
     * picks the value, with REG at 0 and BIND_EMAIL at 1.
     */
    public enum VerifyFragmentType {
        REG, BIND_EMAIL
    }
}
