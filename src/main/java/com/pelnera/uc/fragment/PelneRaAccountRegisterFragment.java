/*
 * Registration screen for an account on the pelnera server, with the same third-party login
 * buttons as the login screen. The constructor hands its presenter to the base class, and
 * onCreateView inflates the layout and wires the register and platform buttons. The presenter
 * reports back through the public callbacks: loading-dialog control, the head message, the verify
 * screen after a registration, the too-fast notice, or closing the activity.
 */
package com.pelnera.uc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneRaAccountRegisterFragmentPresenter;

import java.util.Locale;

/**
 * Register Fragment for reg an account to pelnera server
 */
public class PelneRaAccountRegisterFragment extends BaseLoginFragment {

	EditText mPelneRaEmailEditText = null;
	EditText mPelneRaPasswordEditText = null;

	private static String TAG = PelneRaAccountRegisterFragment.class.toString();
	/**
	 * Initialized before the constructor body runs, so setBaseLoginPresenter receives a non-null
	 * presenter.
	 */
	private PelneRaAccountRegisterFragmentPresenter mPelneRaAccountRegisterFragmentPresenter = new PelneRaAccountRegisterFragmentPresenter(
			this);

	/**
	 * Typed as a plain Dialog, so the factory result needs no cast here.
	 */
	private Dialog mLoadingDialog;
	private TextView mHeadMsgTextView;

	public PelneRaAccountRegisterFragment() {
		setFragmentTitleResID(R.string.uc_pelnera_reg_fragment_title);
		setBaseLoginPresenter(mPelneRaAccountRegisterFragmentPresenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is notified before the layout is inflated, and this screen reads no
		// arguments.
		mPelneRaAccountRegisterFragmentPresenter.onCreateView();
		View view = inflater.inflate(R.layout.uc_pelnera_reg_fragment, container, false);
		buildView(view);
		return view;
	}

	private void buildView(View view) {

		mLoadingDialog = DialogFactory.create(getActivity(),
				DialogFactory.DialogType.LOADING);

		mHeadMsgTextView = view
				.findViewById(R.id.textView_uc_pelnera_reg_fragment_head_msg);
		mPelneRaEmailEditText = view
				.findViewById(R.id.editText_uc_pelnera_reg_fragment_email);
		mPelneRaPasswordEditText = view
				.findViewById(R.id.editText_uc_pelnera_reg_fragment_password);

		Button PelneraRegButton = view
				.findViewById(R.id.button_uc_pelnera_reg_fragment_reg);
		final Button facebookLoginButton = view
				.findViewById(R.id.button_uc_pelnera_reg_fragment_login_facebook);
		final Button twitterLoginButton = view
				.findViewById(R.id.button_uc_pelnera_reg_fragment_login_twitter);
		final Button googleLoginButton = view
				.findViewById(R.id.button_uc_pelnera_reg_fragment_login_google);

		PelneraRegButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Email and password go to regPelnera as typed. No check happens here.
				String email = mPelneRaEmailEditText.getText().toString();
				String password = mPelneRaPasswordEditText.getText().toString();
				mPelneRaAccountRegisterFragmentPresenter.regPelnera(email, password);
			}
		});

		// A platform without a registered policy loses its button, and the button gets no
		// listener. Twitter and Google below follow the same rule.
		if (getPlatform(PelneraConstMap.cFacebookPlatform) == null) {
			facebookLoginButton.setVisibility(View.GONE);
		} else {
			facebookLoginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Third-party login from the register screen goes through this screen's
					// presenter. The current user from PelneraUserCenter is resolved at click
					// time.
					mPelneRaAccountRegisterFragmentPresenter.loginFacebook(PelneraUserCenter
							.getInstance().getUser(
									getActivity().getApplicationContext()));
				}
			});
		}

		if (getPlatform(PelneraConstMap.cTwitterPlatform) == null) {
			twitterLoginButton.setVisibility(View.GONE);
		} else {
			twitterLoginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPelneRaAccountRegisterFragmentPresenter.loginTwitter(PelneraUserCenter
							.getInstance().getUser(
									getActivity().getApplicationContext()));
				}
			});
		}

		if (getPlatform(PelneraConstMap.cGooglePlatform) == null) {
			googleLoginButton.setVisibility(View.GONE);
		} else {
			googleLoginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPelneRaAccountRegisterFragmentPresenter.loginGoogle(PelneraUserCenter
							.getInstance().getUser(
									getActivity().getApplicationContext()));
				}
			});
		}
	}

	public void showVerifyEmailView(UserModel model) {
		PelneRaVerifyFragment f = new PelneRaVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("VerifyFragmentType",
                PelneRaVerifyFragment.VerifyFragmentType.REG.ordinal());
        bundle.putSerializable(PelneraConstMap.cUserModel, model);
        f.setArguments(bundle);
		PelneraFragmentManager.getInstance()
				.startBaseUserCenterActivityFragment(
						(BaseUserCenterActivity) getActivity(),
						f);

	}

	public void onActionBegin() {
        showLoadingDialog();
	}

	private void showLoadingDialog() {
        // Skipped when the dialog is missing, already showing or the activity is finishing.
        // getActivity is dereferenced, so the fragment must be attached.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()
            && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

	public void onActionFinish() {
        dismissLoadingDialog();
	}

	private void dismissLoadingDialog() {
        // Uses the same guards as showLoadingDialog, so a finishing activity leaves a showing
        // dialog for onDestroy to close.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
            && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Only the resource-id form exists on this screen, and mHeadMsgTextView must already be set by
     * buildView.
     */
    public void showHeadMsg(int resid) {
        mHeadMsgTextView.setText(resid);
    }

	public void closeActivity() {
		// Finishes the hosting activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// The base onDestroy also passes onDestroy to the presenter.
		super.onDestroy();
        // A showing dialog is dismissed, also when the activity is finishing. Clearing the field
        // makes later show and dismiss calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}
		mLoadingDialog = null;
	}

    /**
     * msg carries the wait time in seconds after a '#'; shown in minutes, at least 1.
     */
    public void showRegTooFastView(String msg) {
        // Takes the part after the first '#', so "x#150" gives 150. A message without a '#' throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        int seconds = Integer.parseInt(msg.split("#")[1]);
        // Integer division rounds down, so 150 seconds gives 2 minutes. 45 seconds gives 0, which
        // is raised to 1 below.
        int minutes = seconds / 60;
        if (minutes < 1) {
            minutes = 1;
        }

            // Locale.ENGLISH keeps the formatted number independent of the device locale.
            String headMsg = String.format(Locale.ENGLISH,
                    getString(R.string.uc_pelnera_error_reg_number), minutes);
            mHeadMsgTextView.setText(headMsg);
    }
}
