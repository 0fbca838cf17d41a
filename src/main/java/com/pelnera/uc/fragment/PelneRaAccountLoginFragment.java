/*
 * Email and password login screen that also offers third-party login and a drop-down of saved
 * accounts. The constructor hands its presenter to the base class. onCreateView inflates the
 * layout, wires the buttons to that presenter and fills the account list, and it may start an
 * automatic login for a UserModel passed in the arguments. The presenter then reports back through
 * the public callbacks, which show or hide the loading dialog, set the head message, open the
 * verify screen, show message or frozen-account dialogs, or finish the activity. Navigation to the
 * register, forgot-password and verify screens goes through the PelneraFragmentManager singleton.
 */
package com.pelnera.uc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbevia.android.framework.tools.Logger;
import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.service.UserAccountService;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.listener.CustomPopWindowResultListener;
import com.pelnera.uc.presenter.PelneRaAccountLoginFragmentPresenter;
import com.pelnera.uc.widget.AcountForzenDialog;
import com.pelnera.uc.widget.CustomPopwindow;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;
import com.pelnera.uc.widget.adapter.CommonAccountListAdapter;

import java.util.List;

/**
 * PelneRa Login Fragment
 */
public class PelneRaAccountLoginFragment extends BaseLoginFragment {

	/**
	 * Assigned in buildView. The login click and the account pop-up handlers read these fields
	 * when the event happens.
	 */
	EditText mPelneRaEmailEditText = null;
	EditText mPelneRaPasswordEditText = null;

	/**
	 * Class.toString gives the class name prefixed with "class ", and that is the tag the log
	 * calls use.
	 */
	private static String TAG = PelneRaAccountLoginFragment.class.toString();
	/**
	 * Field initializers run before the constructor body, so this presenter already exists when
	 * the constructor passes it to setBaseLoginPresenter.
	 */
	private PelneRaAccountLoginFragmentPresenter mPelneRaAccountLoginFragmentPresenter = new PelneRaAccountLoginFragmentPresenter(
			this);

	private LoadingDialog mLoadingDialog;
	private TextView mHeadMsgTextView;

	/**
	 * accountList holds the saved account names from UserAccountService. It is reloaded after each
	 * deletion and shared with the adapter.
	 */
	private CommonAccountListAdapter accountListAdapter;
	private List<String> accountList;
	private ImageView mEmailArrowDownImage;
	private CustomPopwindow mEmailPopWindow;
	private ImageView mEditTextDiliverImage;
	private ImageView mEditTextBackgroundImage;
	private MsgDialog mMsgDialog;
	private AcountForzenDialog mForzenDailog;

	public PelneRaAccountLoginFragment() {
		setFragmentTitleResID(R.string.uc_pelnera_login_fragment_title);
		setBaseLoginPresenter(mPelneRaAccountLoginFragmentPresenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is told before the view exists. The auto-login below starts only after
		// buildView has set up the dialogs and the head message it may use.
		mPelneRaAccountLoginFragmentPresenter.onCreateView();
		View view = inflater.inflate(R.layout.uc_pelnera_login_fragment, container,
				false);
		buildView(view);

		// A UserModel stored under cUserModel in the arguments triggers AutoLoginAfterReg. Without
		// arguments or without that key, the screen waits for the user.
		if (getArguments() != null
				&& getArguments().containsKey(PelneraConstMap.cUserModel)) {
			UserModel model = (UserModel) getArguments().get(
					PelneraConstMap.cUserModel);
			mPelneRaAccountLoginFragmentPresenter.AutoLoginAfterReg(model);
		}

		return view;
	}

	private void buildView(View view) {

		mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(),
				DialogFactory.DialogType.LOADING);
		mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(),
				DialogFactory.DialogType.MSG);

		mHeadMsgTextView = view
				.findViewById(R.id.textView_uc_pelnera_login_fragment_head_msg);
		mPelneRaEmailEditText = view
				.findViewById(R.id.editText_uc_pelnera_login_fragment_email);

		mPelneRaPasswordEditText = view
				.findViewById(R.id.editText_uc_pelnera_login_fragment_password);
		mEditTextBackgroundImage = view
				.findViewById(R.id.imageView_uc_pelnera_login_fragment_pelnera_login);
		// 用户名
		mEmailArrowDownImage = view
				.findViewById(R.id.imageView_uc_pelnera_login_fragment_email_down);
		// editText后面背景图
		mEditTextDiliverImage = view
				.findViewById(R.id.imageView_uc_pelnera_login_fragment_divider2);

		TextView PelneRaRegButtonView = view
				.findViewById(R.id.button_uc_pelnera_login_fragment_reg);

		TextView noAccountTextView = view
				.findViewById(R.id.textView_uc_pelnera_login_fragment_don_have_account);

		TextView forgetPwTextView = view
				.findViewById(R.id.textView_uc_pelnera_login_fragment_forget_pw);

		Button PelneraLoginButton = view
				.findViewById(R.id.button_uc_pelnera_login_fragment_login);
		final Button facebookLoginButton = view
				.findViewById(R.id.button_uc_pelnera_login_fragment_login_facebook);
		final Button twitterLoginButton = view
				.findViewById(R.id.button_uc_pelnera_login_fragment_login_twitter);
		final Button googleLoginButton = view
				.findViewById(R.id.button_uc_pelnera_login_fragment_login_google);

		// Captured once for the navigation handlers. Each click casts it to
		// BaseUserCenterActivity, so the host must be of that type.
		final Activity activity = getActivity();
		// 没有账号，去注册
		noAccountTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PelneraFragmentManager.getInstance()
						.startBaseUserCenterActivityFragment(
								(BaseUserCenterActivity) activity,
								new PelneRaAccountRegisterFragment());
			}
		});

		// 去注册
		PelneRaRegButtonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PelneraFragmentManager.getInstance()
						.startBaseUserCenterActivityFragment(
								(BaseUserCenterActivity) activity,
								new PelneRaAccountRegisterFragment());
			}
		});
		// 忘记密码
		forgetPwTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PelneraFragmentManager.getInstance()
						.startBaseUserCenterActivityFragment(
								(BaseUserCenterActivity) activity,
								new PelneRaForgetPasswordFragment());
			}
		});

		// A platform with no registered policy has its button removed from the layout, and the
		// button never gets a listener. Twitter and Google below follow the same rule.
		if (getPlatform(PelneraConstMap.cFacebookPlatform) == null) {
			facebookLoginButton.setVisibility(View.GONE);
		} else {
			facebookLoginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// getActivity is resolved at click time here, unlike the captured activity
					// used for navigation. The current user from PelneraUserCenter is handed to
					// the presenter.
					mPelneRaAccountLoginFragmentPresenter.loginFacebook(PelneraUserCenter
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
					mPelneRaAccountLoginFragmentPresenter.loginTwitter(PelneraUserCenter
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
					mPelneRaAccountLoginFragmentPresenter.loginGoogle(PelneraUserCenter
							.getInstance().getUser(
									getActivity().getApplicationContext()));
				}
			});
		}

		PelneraLoginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The text is read as typed, with no trimming or check in this fragment.
				String email = mPelneRaEmailEditText.getText().toString();
				String password = mPelneRaPasswordEditText.getText().toString();
				mPelneRaAccountLoginFragmentPresenter.loginPelneRa(email,
						password);
			}
		});

        // Called last, so the email field, arrow, divider and background image it uses have
        // already been found.
        initAccountDragDownBox();
	}

	public void onVerifyEmailSuccess(UserModel model) {
		Logger.debug(TAG, "Start Verify");

        PelneRaVerifyFragment f = new PelneRaVerifyFragment();
        Bundle bundle = new Bundle();
        // The enum's ordinal is stored, not its name, so reordering the VerifyFragmentType
        // constants changes what the verify screen reads back.
        bundle.putInt("VerifyFragmentType", PelneRaVerifyFragment.VerifyFragmentType.REG.ordinal());
		bundle.putSerializable(PelneraConstMap.cUserModel, model);
		f.setArguments(bundle);
        PelneraFragmentManager.getInstance()
                .startBaseUserCenterActivityFragment(
                        (BaseUserCenterActivity) getActivity(),
                        f);

	}

    public void initAccountDragDownBox() {
        // The list may be null or empty, and the default selection below checks for both.
        accountList = UserAccountService.getInstance().getAllSaveAccount(getActivity());
        // Delete handler: it closes the pop-up, removes the account from storage, reloads the list
        // and pushes it into the adapter so the removed row disappears.
        CustomPopWindowResultListener listener = new CustomPopWindowResultListener() {
            public void onDataResult(String result) {
                if (mEmailPopWindow != null && mEmailPopWindow.isShowing()) {
                    mEmailPopWindow.dismiss();
                }
                UserAccountService.getInstance().deleteAccount(getActivity(),
                    result);
                // 重新调用
                accountList = UserAccountService.getInstance()
                    .getAllSaveAccount(getActivity());
                if (accountListAdapter != null) {
                    accountListAdapter.setListData(accountList);
                    accountListAdapter.notifyDataSetChanged();
                }
            }
        };

        // Select handler: it copies the chosen account into the email field, refreshes the rows
        // and closes the pop-up.
        CustomPopWindowResultListener selectListener = new CustomPopWindowResultListener() {
            public void onDataResult(String result) {
                mPelneRaEmailEditText.setText(result);
                if (accountListAdapter != null) {
                    accountListAdapter.notifyDataSetChanged();
                }
                if (mEmailPopWindow != null && mEmailPopWindow.isShowing()) {
                    mEmailPopWindow.dismiss();
                }
            }
        };

        accountListAdapter = new CommonAccountListAdapter(getActivity(),
            selectListener, listener);

        accountListAdapter.setListData(accountList);
        // The pop-up is built once and then kept. Its width is the background image's layout width
        // as is, and its height is that image's height times 3/2 with integer division, so a
        // height of 41 gives 61.
        if (mEmailPopWindow == null) {
            mEmailPopWindow = new CustomPopwindow(
                getActivity(),
                accountListAdapter,
                mEditTextBackgroundImage.getLayoutParams().width,
                (mEditTextBackgroundImage.getLayoutParams().height * 3) / 2);
        }

        // However the pop-up is closed, the arrow goes back to the down icon.
        mEmailPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                mEmailArrowDownImage.setImageDrawable(getActivity()
                    .getResources().getDrawable(R.drawable.uc_icon_down));
            }

        });
        // 默认选择第一个用户名
        if (accountList != null && accountList.size() > 0) {
            // When accounts are saved, the first one fills the email field and is marked as
            // selected in the adapter. When there are none, the field stays as laid out.
            mPelneRaEmailEditText.setText(accountList.get(0));
            if (accountListAdapter != null) {
                accountListAdapter.setSelectAccount(accountList.get(0));
                accountListAdapter.notifyDataSetChanged();
            }
        }

        mEmailArrowDownImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the arrow switches it to the up icon and opens the list under the
                // divider image. A second tap while the list shows closes it, and the dismiss
                // listener restores the down icon.
                if (mEmailPopWindow != null && !mEmailPopWindow.isShowing()) {
                    mEmailArrowDownImage.setImageDrawable(getActivity()
                        .getResources().getDrawable(R.drawable.uc_icon_up));
                    mEmailPopWindow.showAsDropDown(mEditTextDiliverImage);
                } else {
                    mEmailPopWindow.dismiss();
                }
            }
        });
    }

	/**
	 * Presenter callback for the start of a request; onActionFinish is its counterpart.
	 */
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
        // Uses the same guards as showLoadingDialog, so a finishing activity keeps a showing
        // dialog until onDestroy closes it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
            && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Both overloads replace the head message text, and mHeadMsgTextView must already be set by
     * buildView.
     */
    public void showHeadMsg(int resId) {
		mHeadMsgTextView.setText(resId);
	}

	public void showHeadMsg(String message) {
		mHeadMsgTextView.setText(message);
	}

	/**
	 * Finishes the whole hosting activity, not just this fragment.
	 */
	public void closeActivity() {
		getActivity().finish();
	}

	public void showMsgDialog(int resId) {
		// A message that arrives while the dialog is already showing is dropped. Otherwise the
		// dialog is reset to its default message before the new text is set.
		if (mMsgDialog != null && !mMsgDialog.isShowing()
				&& !getActivity().isFinishing()) {
			mMsgDialog.set2DefaultMsg();
			mMsgDialog.setMsg(resId);
			mMsgDialog.show();
		}
	}

    /**
     * PelneRa ACCOUNT FROZEN for Login
     */
    public void ShowFrozenDailog(String msg) {
        // One dialog is created lazily and reused, and both button handlers are replaced on every
        // call.
        if (mForzenDailog == null) {
            mForzenDailog = new AcountForzenDialog(getActivity());
        }

        mForzenDailog.setWarmListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPelneRaAccountLoginFragmentPresenter.WarmAccount();
            }
        });

        mForzenDailog.setExitGameListener(new View.OnClickListener() {
            // Exit order: hide the loading dialog, finish the activity, then log the frozen user
            // out through PelneraUserCenter.
            public void onClick(View v) {
                dismissLoadingDialog();
                closeActivity();
                PelneraUserCenter.getInstance().FrozenLogout();
            }
        });

        // Shown only when it is not already showing and UtilTools.isActivityValid accepts the
        // host.
        if (mForzenDailog != null && !mForzenDailog.isShowing()
                && UtilTools.isActivityValid(getActivity())) {
            mForzenDailog.showMsg(msg);
        }
    }

    @Override
	public void onDestroy() {
		// The base onDestroy also logs and passes onDestroy to the presenter before the dialog
		// below is handled.
		super.onDestroy();
        // A showing dialog is dismissed, also when the activity is finishing. The field is cleared,
        // so later show and dismiss calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}
		mLoadingDialog = null;
	}
}
