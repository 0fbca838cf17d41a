/*
 * Drives the forgotten-password screen. A button click hands the typed email to the presenter. The
 * presenter reports back through the public methods here to show or hide the loading dialog, set
 * the header text, open a message dialog or start the resend countdown. The presenter is created
 * with the fragment, notified before the layout is inflated and released in onDestroy. The loading
 * dialog, the message dialog and the send button's countdown listener are shared by those
 * callbacks.
 */
package com.pelnera.uc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneRaForgetPasswordFragmentPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

import java.util.Locale;

public class PelneRaForgetPasswordFragment extends BaseUserCenterFragment {
    /**
     * Milliseconds: 60 * 1000 is the 60 000 passed to enableAfter, which the listener shows on the
     * button as 60 in whole seconds.
     */
    private static final int SEND_EMAIL_AGAIN_TIME = 60 * 1000;
    private TextView mHeadMsgTextView;
    private EditText mEmailEditText;
    private CountdownButton mSendEmailButton;
    private MsgDialog mMsgDialog;
    private LoadingDialog mLoadingDialog;
    private PelneRaForgetPasswordFragmentPresenter mPelneRaForgetPasswordFragmentPresenter;

    public PelneRaForgetPasswordFragment() {
        // Built in the constructor rather than in onCreateView, so each fragment instance keeps
        // one presenter even when its view is inflated again.
        mPelneRaForgetPasswordFragmentPresenter = new PelneRaForgetPasswordFragmentPresenter(this);
        this.setFragmentTitleResID(R.string.uc_pelnera_forget_pw_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflation, while every view field is still unset.
        mPelneRaForgetPasswordFragmentPresenter.onCreateView();
        View view = inflater.inflate(R.layout.uc_pelnera_forget_pw_fragment, container, false);
        buildView(view);
        return view;
    }

    private void buildView(View view) {
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);

        mHeadMsgTextView = view.findViewById(R.id.textView_uc_pelnera_forget_pw_fragment_head_msg);
        mEmailEditText = view.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_email);

        mSendEmailButton = view.findViewById(R.id.button_uc_pelnera_forget_pw_send_email);
        mSendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, with no trimming or check here.
                mPelneRaForgetPasswordFragmentPresenter.sendEmail(mEmailEditText.getText().toString());
            }
        });
    }

    /**
     * A non-zero reseon is a string resource shown in the header. Zero clears the header and
     * installs the listener that labels the send button. One call never does both.
     */
    public void showSendEmailView(int reseon) {
        if (reseon != 0) {
            mHeadMsgTextView.setText(reseon);
        } else {//动画
            this.mHeadMsgTextView.setText("");
            mSendEmailButton.setCountDownProcessingListener(new CountdownButton.CountDownProcessingListener() {
                @Override
                public void onProcess(long millisUntilFinished, long step) {
                    // Integer division turns remaining milliseconds into whole seconds, so 45 900
                    // shows as 45, formatted in the user center's locale.
                    mSendEmailButton.setText(String.format(
                            PelneraUserCenter.getInstance().getLocaleLanguage(),
                            getString(R.string.uc_pelnera_reset_pw_fragment_send_email_after_second_button_enable),
                            millisUntilFinished / 1000
                    ));
                }

                @Override
                public void finish() {
                    mSendEmailButton.setText(R.string.uc_pelnera_forget_pw_fragment_button_resend_email);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A showing dialog is dismissed, also while the host activity is finishing, and the
        // reference is dropped.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        mLoadingDialog = null;

        mPelneRaForgetPasswordFragmentPresenter.onDestroy();

        mSendEmailButton.release();
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        // The guard stops a second onActionBegin from reopening a dialog that is already up, and
        // skips showing on a finishing activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.show();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showHeadMsg(int msg) {
        mHeadMsgTextView.setText(msg);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    public void showMsgDialog(int msg) {
        if (mMsgDialog != null && !mMsgDialog.isShowing() && !getActivity().isFinishing()) {
            mMsgDialog.set2DefaultMsg();
            mMsgDialog.setMsg(msg);
            mMsgDialog.show();
        }
    }


    public void onForgetPasswordActionSuccess(UserModel userModel) {
        // If the message dialog is missing, already open, or the activity is finishing, the whole
        // block is skipped, including the countdown start.
        if (mMsgDialog != null && !mMsgDialog.isShowing() && !getActivity().isFinishing()) {
            // 60 000 is the length and 1000 the step; the label text comes from the listener
            // installed by showSendEmailView(0).
            mSendEmailButton.enableAfter(SEND_EMAIL_AGAIN_TIME, 1000);
            mMsgDialog.change2SendForgetPasswordEmailMsg();
            mMsgDialog.setMsg(userModel.pelnera_email);
            mMsgDialog.show();
        }

    }

    public void showForgetTooManyView(String errMsg) {
        // the part after '#' holds the remaining wait time in seconds
        String[] strArray = errMsg.split("#");
        // Integer division to minutes: 150 gives 2 and 59 gives 0, which the next check lifts to 1
        // so the message never shows zero.
        int openTime = Integer.parseInt(strArray[1]) / 60;
        if (openTime < 1) {
            openTime = 1;
        }
        // Uses Locale.ENGLISH, unlike the countdown labels, which use the user center's locale.
        String msg = String.format(Locale.ENGLISH, getString(R.string.uc_pelnera_error_use_number), openTime);
        mHeadMsgTextView.setText(msg);
    }
}
