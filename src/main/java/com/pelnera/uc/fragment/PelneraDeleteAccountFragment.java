/*
 * Runs a multi-step account-deletion screen inside one fragment by showing one of five
 * ConstraintLayout panels at a time and recording the shown step in current_view (1 tip, 2 email
 * verify, 3 email entry, 4 complete, 5 agreement). Clicks are forwarded to
 * PelneraDeleteAccountPresenter, which receives this fragment in the constructor; the public
 * Show*View, countdown and dialog methods let a caller switch steps and report progress. The tip
 * panel's WebView shows the deletion notice and the agreement panel's WebView shows the protocol
 * URL. Back only ever returns to the tip step, and closing finishes the host activity with a
 * result code. onDestroy tears down the web views, the resend timer, the dialogs and the
 * presenter.
 */
package com.pelnera.uc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.HtmlAdaptU;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.presenter.PelneraDeleteAccountPresenter;
import com.pelnera.uc.widget.CountdownButton;
import com.pelnera.uc.widget.MsgDialog;

public class PelneraDeleteAccountFragment extends BaseUserCenterFragment {

    //@formatter:off
    public int current_view = 1;

    /**
     * Notice view on the tip step; loaded once by setDeleteNoticeDetail during buildView and
     * nulled in onDestroy.
     */
    WebView mWebView;

    /**
     * Agreement view on step 5; it reloads the protocol URL each time ShowDeleteAgreementView
     * runs.
     */
    WebView mPWebView;

    /**
     * Hidden on steps 1 and 4 and shown on 2, 3 and 5; its click goes through ClickBack.
     */
    private Button mBackButton;
    private Button mCloseButton;
    private TextView mTitle;

    //deletetip
    private ConstraintLayout mDeleteTipLayout;
    /**
     * An ImageView drawn as a checkbox: the checked state lives in isCheckBoxCheck, and only the
     * drawable shows it.
     */
    private ImageView mConfirmCheckBox;
    private Button mCancelDelteButton;
    private Button mDeleteACButton;
    private TextView mDeleteAgreeText;

    //emailverify
    private ConstraintLayout mEmailVerifyLayout;
    private TextView mEmailText;
    /**
     * Resend button for the verification email; CountDown disables it until the timer finishes.
     */
    private CountdownButton mEmailRegetButton;
    private Button        mEmailVerifyButton;

    //phoneconnect
    private ConstraintLayout mPhoneConnectLayout;
    /**
     * Its text goes to SendThirdDeleteEmail exactly as typed, with no trimming or check in this
     * class.
     */
    private EditText         mConnectEmailEditext;
    private Button           mPhoneConnectButton;

    //deletecomplete
    private ConstraintLayout mDeleteCompleteLayout;
    /**
     * Filled with the presenter's local_account when the complete step is shown.
     */
    private TextView         mAcText;

    //deleteagreement
    private ConstraintLayout mDeleteAgreementLayout;

    /**
     * Resend cooldown in milliseconds: 300000 ms is 300 s, so the countdown label starts near 300
     * and drops by one each second.
     */
    private int SEND_EMAIL_AGAIN_TIME = 300000;

    /**
     * Set true in showRegetCountDownBegin and set false only in the timer's onFinish.
     */
    public boolean start_count_down = false;

    /**
     * At most one timer runs: CountDown cancels any earlier one before creating a new one.
     */
    private CountDownTimer mCountDownTimer;
    //@formatter:on

    private Dialog mLoadingDialog;
    private MsgDialog mMsgDialog;
    /**
     * Gates the delete button; the state is not reset when the agreement step is opened and
     * closed, so a tick survives that round trip.
     */
    private boolean isCheckBoxCheck = false;
    private PelneraDeleteAccountPresenter mPelneraDeleteAccountPresenter;

    /**
     * The presenter is built before any view exists, so it outlives each view and is released only
     * in onDestroy.
     */
    public PelneraDeleteAccountFragment() {
        super();
        mPelneraDeleteAccountPresenter = new PelneraDeleteAccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter is notified before inflation, so every view field is still null at this
        // point and a Show*View call made from here could not succeed.
        mPelneraDeleteAccountPresenter.onCreateView();
        final View view = inflater.inflate(R.layout.uc_pelnera_delete_account_fragment, container, false);
        buildView(view);
        return view;
    }

    /**
     * Looks up every panel and control, configures both WebViews the same way and wires the
     * listeners. Only then does it draw the unchecked box, show the tip step and load the notice,
     * because those last three calls touch views found earlier.
     */
    private void buildView(final View view) {

        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        // The cast relies on DialogFactory returning a MsgDialog for the MSG type.
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);

        mBackButton = view.findViewById(R.id.button_delete_fragment_back);
        mTitle = view.findViewById(R.id.button_delete_fragment_title);
        mCloseButton = view.findViewById(R.id.button_delete_fragment_close);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickBack acts only on steps 2, 3 and 5.
                ClickBack();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        //@formatter:off
        //===========================================
        //                 DeleteTip
        //===========================================
        //@formatter:on
        mDeleteTipLayout = view.findViewById(R.id.layout_uc_pelnera_delete_fragment_delete_tip);

        //@formatter:off
        //===========================================
        //                 EmailVerify
        //===========================================
        //@formatter:on
        mEmailVerifyLayout = view.findViewById(R.id.layout_uc_pelnera_delete_fragment_email_verify);

        //@formatter:off
        //===========================================
        //                 phoneconnect
        //===========================================
        //@formatter:on
        mPhoneConnectLayout = view.findViewById(R.id.layout_uc_pelnera_delete_fragment_connect_email);

        //@formatter:off
        //===========================================
        //                 DeleteComplete
        //===========================================
        //@formatter:on
        mDeleteCompleteLayout = view.findViewById(R.id.layout_uc_pelnera_delete_fragment_delete_complete);

        mDeleteAgreementLayout = view.findViewById(R.id.layout_uc_pelnera_delete_fragment_delete_webview);

        //---------------------DElete-----------------------------
        mConfirmCheckBox = view.findViewById(R.id.checkbox_delete_tip_fragment);
        mCancelDelteButton = view.findViewById(R.id.button_delete_fragment_cancel);
        mDeleteACButton = view.findViewById(R.id.button_delete_fragment_confirm);
        mDeleteAgreeText = view.findViewById(R.id.textView_delete_tip_fragment_delete_privacy);
        mWebView = view.findViewById(R.id.delete_tip_webview);

        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        // JavaScript and file access are off, and LOAD_NO_CACHE makes each load go to the network
        // instead of the cache.
        settings.setJavaScriptEnabled(false);
        //是否支持多窗口
        settings.setSupportMultipleWindows(false);
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // SINGLE_COLUMN fits content to the view width, and zoom is disabled above.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(false);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links tapped inside the notice open in this same WebView instead of an external
                // app; returning true tells WebView the host has handled the URL.
                webView.loadUrl(url);
                return true;
            }
        });

        mConfirmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state, then redraws the image to match it.
                isCheckBoxCheck = !isCheckBoxCheck;
                selectCheckBox(isCheckBoxCheck);
            }
        });

        mCancelDelteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        mDeleteACButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ticked box lets the presenter start the deletion flow; otherwise a long
                // toast asks the user to read the notice first.
                if (isCheckBoxCheck) {
                    mPelneraDeleteAccountPresenter.checkDeleteTime();
                } else {
                    Toast.makeText(getActivity(), R.string.uc_pelnera_delete_account_fragment_checkbox_read, Toast.LENGTH_LONG).show();
                }
            }
        });

        mDeleteAgreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens step 5, whose Back leads to the tip step again.
                ShowDeleteAgreementView();
            }
        });

        //------EmailVerify--------
        mEmailText = view.findViewById(R.id.textView_delete_fragment_email);
        mEmailRegetButton = view.findViewById(R.id.button_delete_fragment_resend_email);
        mEmailVerifyButton = view.findViewById(R.id.button_delete_fragment_check_email);
        mEmailRegetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the countdown is left to the presenter; this click only requests
                // another email.
                mPelneraDeleteAccountPresenter.SendVerifyEmail();
            }
        });
        mEmailVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPelneraDeleteAccountPresenter.SendDeleteEmail();
            }
        });

        //------PhoneConnect--------
        mConnectEmailEditext = view.findViewById(R.id.editText_delete_fragment_phone_email);
        mPhoneConnectButton = view.findViewById(R.id.button_delete_management_phone_email_submit);

        mPhoneConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mConnectEmailEditext.getText().toString();
                // An empty field is still forwarded; the empty case is handled by the presenter,
                // not here.
                mPelneraDeleteAccountPresenter.SendThirdDeleteEmail(email);
            }
        });

        //------DeleteComplete--------
        mAcText = view.findViewById(R.id.textView_delete_fragment_ac_5);

        //------DeleteAgreement--------
        mPWebView = view.findViewById(R.id.delete_agreement_webview);
        // Same settings as the notice view, so both pages render alike.
        WebSettings psettings = mPWebView.getSettings();
        psettings.setSupportZoom(false);
        psettings.setDefaultTextEncodingName("UTF-8");
        psettings.setDomStorageEnabled(true);
        psettings.setJavaScriptEnabled(false);
        //是否支持多窗口
        psettings.setSupportMultipleWindows(false);
        //缓存模式
        psettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        psettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        psettings.setAllowFileAccess(false);
        psettings.setBlockNetworkImage(false);
        psettings.setJavaScriptCanOpenWindowsAutomatically(false);
        psettings.setLoadsImagesAutomatically(true);

        mPWebView.setWebChromeClient(new WebChromeClient());
        mPWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // As with the notice view, links stay inside the agreement view.
                webView.loadUrl(url);
                return true;
            }
        });
        //------DeleteAgreement--------

        selectCheckBox(isCheckBoxCheck);

        ShowTipView();

        // Called after ShowTipView so the notice starts loading once its panel is visible.
        setDeleteNoticeDetail();
    }

    /**
     * Hides the back button and all five panels, but leaves the close button, title and
     * current_view unchanged.
     */
    public void closeAllView() {
        mBackButton.setVisibility(View.GONE);
        mDeleteTipLayout.setVisibility(View.GONE);
        mEmailVerifyLayout.setVisibility(View.GONE);
        mPhoneConnectLayout.setVisibility(View.GONE);
        mDeleteCompleteLayout.setVisibility(View.GONE);
        mDeleteAgreementLayout.setVisibility(View.GONE);

    }

    /**
     * Prefers inline notice HTML. When delete_notice is null or empty, it falls back to loading
     * the delete_protocol URL in the notice view.
     */
    private void setDeleteNoticeDetail() {
        String notice = UserAgreementService.getInstance().delete_notice;

        if (StringCheckUtil.isNullOrEmpty(notice)) {
            mWebView.loadUrl(UserAgreementService.getInstance().delete_protocol);
        } else {
            String data = HtmlAdaptU.adapt(notice, null);
            // The charset in the MIME type makes the inline page decode as UTF-8.
            mWebView.loadData(data, "text/html;charset=UTF-8", null);
        }
    }

    /**
     * Step 1. There is no earlier step, so Back is hidden and only Close leaves the screen.
     */
    public void ShowTipView() {
        // @formatter:off
        current_view = 1;
        mBackButton.setVisibility(View.GONE);
        mCloseButton.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.uc_pelnera_delete_account_tip_title);
        mDeleteTipLayout.setVisibility(View.VISIBLE);
        mEmailVerifyLayout.setVisibility(View.GONE);
        mPhoneConnectLayout.setVisibility(View.GONE);
        mDeleteCompleteLayout.setVisibility(View.GONE);
        mDeleteAgreementLayout.setVisibility(View.GONE);
        // @formatter:on
    }

    /**
     * Step 2. The email text is read from the presenter when the step is switched, so a later
     * change to local_account is not shown until this runs again.
     */
    public void ShowEmailVerifyView() {
        // @formatter:off
        current_view = 2;
        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.uc_pelnera_delete_account_verify_title);
        mBackButton.setVisibility(View.VISIBLE);
        mDeleteTipLayout.setVisibility(View.GONE);
        mEmailVerifyLayout.setVisibility(View.VISIBLE);
        mPhoneConnectLayout.setVisibility(View.GONE);
        mDeleteCompleteLayout.setVisibility(View.GONE);
        mDeleteAgreementLayout.setVisibility(View.GONE);

        mEmailText.setText(mPelneraDeleteAccountPresenter.local_account);
        // @formatter:on
    }

    /**
     * Step 3: the panel holding the email field whose submit button calls SendThirdDeleteEmail.
     */
    public void ShowPhoneConectView() {
        // @formatter:off
        current_view = 3;
        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.uc_pelnera_delete_account_title);
        mDeleteTipLayout.setVisibility(View.GONE);
        mEmailVerifyLayout.setVisibility(View.GONE);
        mPhoneConnectLayout.setVisibility(View.VISIBLE);
        mDeleteCompleteLayout.setVisibility(View.GONE);
        mDeleteAgreementLayout.setVisibility(View.GONE);
        // @formatter:on
    }

    /**
     * Step 4. Back is hidden because the deletion is done, so Close is the only way out.
     */
    public void ShowDeleteCompleteView() {
        // @formatter:off
        current_view = 4;
        mBackButton.setVisibility(View.GONE);
        mCloseButton.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.uc_pelnera_delete_account_title);
        mBackButton.setVisibility(View.GONE);
        mDeleteTipLayout.setVisibility(View.GONE);
        mEmailVerifyLayout.setVisibility(View.GONE);
        mPhoneConnectLayout.setVisibility(View.GONE);
        mDeleteCompleteLayout.setVisibility(View.VISIBLE);
        mDeleteAgreementLayout.setVisibility(View.GONE);

        mAcText.setText(mPelneraDeleteAccountPresenter.local_account);
        // @formatter:on
    }

    /**
     * Step 5. Close is hidden here, so the user can only leave through Back, which returns to step
     * 1.
     */
    public void ShowDeleteAgreementView() {
        current_view = 5;

        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.GONE);
        mTitle.setText(R.string.uc_pelnera_delete_account_fragment_delete_privacy);
        mDeleteTipLayout.setVisibility(View.GONE);
        mEmailVerifyLayout.setVisibility(View.GONE);
        mPhoneConnectLayout.setVisibility(View.GONE);
        mDeleteCompleteLayout.setVisibility(View.GONE);
        mDeleteAgreementLayout.setVisibility(View.VISIBLE);
        mPWebView.loadUrl(UserAgreementService.getInstance().delete_protocol);
    }

    /**
     * Steps 2, 3 and 5 all go back to the tip step. Step 1, step 4 and any other value are
     * ignored, and the back button is already hidden on steps 1 and 4.
     */
    public void ClickBack() {
        // @formatter:off
        switch (current_view) {
            case 2:
                ShowTipView();
                break;
            case 5:
                ShowTipView();
                break;
            case 3:
                ShowTipView();
                break;
        }
        // @formatter:on
    }

    /**
     * Stores the state as well as drawing it, so direct calls and checkbox clicks stay in step:
     * true shows uc_button5 and false shows uc_button4.
     */
    public void selectCheckBox(boolean isCheck) {
        isCheckBoxCheck = isCheck;
        if (isCheck) {
            mConfirmCheckBox.setImageResource(R.drawable.uc_button5);
        } else {
            mConfirmCheckBox.setImageResource(R.drawable.uc_button4);
        }
    }

    /**
     * Marks the countdown as running and gives the resend button the uc_button3 background before
     * the timer starts.
     */
    public void showRegetCountDownBegin() {
        start_count_down = true;
        mEmailRegetButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button3));
        CountDown();
    }

    /**
     * Restarts the resend cooldown from the full 300000 ms, dropping any timer that was already
     * running.
     */
    public void CountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // Ticks every 1000 ms, so the label is refreshed once per second.
        mCountDownTimer = new CountDownTimer(SEND_EMAIL_AGAIN_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, formatted with the user center's locale; for example, 61500
                // ms left shows as 61.
                mEmailRegetButton.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_pelnera_delete_account_fragment_email_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                start_count_down = false;
                mEmailRegetButton.setText(R.string.uc_pelnera_delete_account_fragment_email_verify_retry);
                mEmailRegetButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.uc_button1));
                mEmailRegetButton.setEnabled(true);
            }
        };
        // Disabled before start so the email cannot be requested again while the timer runs.
        mEmailRegetButton.setEnabled(false);
        mCountDownTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the shared MsgDialog with a string resource; it behaves the same as showHeadMsg(int).
     */
    public void showMsgDialog(int msgId) {

        mMsgDialog.setMsg(msgId);
        mMsgDialog.show();
    }

    public void showHeadMsg(int msgId) {
        mMsgDialog.setMsg(msgId);
        mMsgDialog.show();
    }

    public void showHeadMsg(String msg) {
        mMsgDialog.setMsg(msg);
        mMsgDialog.show();
    }

    /**
     * Shows the spinner only if it exists, is not already showing, and the activity is not
     * finishing.
     */
    private void showLoadingDialog() {

        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                if (!getActivity().isFinishing()) {
                    mLoadingDialog.show();
                }
            }
        }
    }

    /**
     * Dismisses only while the activity is not finishing.
     */
    private void dismissLoadingDialog() {

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                if (!getActivity().isFinishing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Paired with onActionFinish to bracket each presenter request with the loading dialog.
     */
    public void onActionBegin() {
        showLoadingDialog();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    /**
     * Returns cUserDeleteActivityCode as the result code with an empty Intent, then finishes the
     * host.
     */
    public void closeActivity() {
        Intent i = new Intent();
        getActivity().setResult(PelneraConstMap.cUserDeleteActivityCode, i);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // The notice and agreement WebViews are stopped and destroyed before super.onDestroy, and
        // their fields are cleared.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        if (mPWebView != null) {
            mPWebView.stopLoading();
            mPWebView.destroy();
            mPWebView = null;
        }

        super.onDestroy();

        // Runs after super.onDestroy; the button is released before the timer that updates it is
        // cancelled.
        mEmailRegetButton.release();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;

        // Showing dialogs are dismissed, also while the activity is finishing; both references are
        // cleared.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // cancel follows dismiss on the loading dialog only.
            mLoadingDialog.cancel();
        }

        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.dismiss();
        }

        mMsgDialog = null;
        mLoadingDialog = null;
        // The presenter goes last, after the views, timer and dialogs it might call back into have
        // been released.
        mPelneraDeleteAccountPresenter.onDestroy();
    }


}
