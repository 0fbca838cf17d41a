/*
 * Shows the account management screen: one icon and greeting for how the user signed in, a button
 * that either binds an email or changes the password, and a delete-account button. On start, and
 * whenever the fragment is unhidden, it hides all of those views with closeAllPlatformView and
 * then asks the presenter to load the user info. The public methods openCurrentPlatformView and
 * setBindingOrChangePWButtonOnClick reveal and wire the views that fit a given UserModel.
 * onGetUserInfoActionBegin and onGetUserInfoActionFinish show and hide the loading dialog. The
 * presenter is created with this fragment and is told of onCreateView, onStart and onDestroy.
 */
package com.pelnera.uc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.activity.UserCenterChangePasswordActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.FontUtil;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.presenter.PelneraManagementMainFragmentPresenter;

public class PelneraManagementMainFragment extends BaseUserCenterFragment {

	/**
	 * Built at field initialisation with this fragment, so it exists before any lifecycle callback
	 * forwards to it.
	 */
	private PelneraManagementMainFragmentPresenter				mPelneraManagementMainFragmentPresenter	= new PelneraManagementMainFragmentPresenter(this);

	private Button												mBindingOrChangePWButton;
	private Button												mDeleteButton;
	private ImageView											mFacebookIconImageView, mGoogleIconImageView, mTwitterIconImageView,
			mPelneraIconImageView, mGuestIconImageView;
	private TextView											mWelcomeMsgTextView;

	/**
	 * Created anew in buildView each time the view is built and set to null in onDestroy; the show
	 * and dismiss helpers check for null because of that.
	 */
	private Dialog												mLoadingDialog;

	/**
	 * Sets the title resource at construction, before the fragment is attached.
	 */
	public PelneraManagementMainFragment()
	{
		setFragmentTitleResID(R.string.uc_account_management_fragment_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is notified before the layout is inflated, so at that point none of the
		// view fields are set yet.
		mPelneraManagementMainFragmentPresenter.onCreateView();
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.uc_account_management_fragment, container, false);
		buildView(root);
		return root;
	}

	private void buildView(View root)
	{
		// Dialogs
		mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);

		mBindingOrChangePWButton = root.findViewById(R.id.button_uc_account_management_fragment_bind_or_change_pw_email);

		mFacebookIconImageView = root
				.findViewById(R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_facebook);
		mGoogleIconImageView = root.findViewById(R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_google);
		mTwitterIconImageView = root.findViewById(R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_twitter);
		mPelneraIconImageView = root.findViewById(R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_pelnera);
		mGuestIconImageView = root.findViewById(R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_guest);
		mWelcomeMsgTextView = root.findViewById(R.id.textView_uc_account_management_fragment_welcome_msg);
		mDeleteButton = root.findViewById(R.id.button_uc_account_management_info_fragment_delete_ac);
		// Only the delete button gets its listener here; the bind or change-password button gets
		// one later in setBindingOrChangePWButtonOnClick, once a user is known.
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowDeleteFragment();
			}
		});
	}

	public void ShowDeleteFragment() {
		// The cast requires the host activity to be a BaseUserCenterActivity; any other host fails
		// with ClassCastException when the button is pressed.
		PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity)getActivity(),
				new PelneraDeleteTipFragment());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		mPelneraManagementMainFragmentPresenter.onStart();
		// Hiding every platform view before reloading keeps the icon and greeting of an earlier
		// user from staying next to the new ones, since openCurrentPlatformView only turns views
		// on, apart from the guest delete button.
		closeAllPlatformView();
		mPelneraManagementMainFragmentPresenter.loadUserInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Hiding the fragment does nothing here; showing it again repeats the same reset and
		// reload as onStart, because a hide and show does not run onStart again.
		if (!hidden)
		{
			closeAllPlatformView();
			mPelneraManagementMainFragmentPresenter.loadUserInfo();
		}
	}

	public void openCurrentPlatformView(UserModel user) {
		// The delete button is shown for every login type, and the GUEST case below turns it back
		// to INVISIBLE, which keeps its space in the layout instead of collapsing it like GONE.
		mDeleteButton.setVisibility(View.VISIBLE);

		// Both paths through this block give the same result. A Pelnera login, or a third-party
		// login with a bound email, shows the Pelnera icon and greets the user with pelnera_email.
		if (user.getCurrentLoginType() == LoginType.PELNERA || user.isThirdBindEmail)
		{
			if (user.getCurrentLoginType() == LoginType.PELNERA || !user.isThirdBindEmail)
			{
				if (user.getCurrentLoginType() == LoginType.PELNERA)
				{
					mPelneraIconImageView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
							this.getString(R.string.uc_account_management_fragment_welcome_msg_pelnera), user.pelnera_email));
					mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_change_password);
				}
			}
			else
			{
				mPelneraIconImageView.setVisibility(View.VISIBLE);
				mWelcomeMsgTextView.setVisibility(View.VISIBLE);
				mWelcomeMsgTextView.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
						this.getString(R.string.uc_account_management_fragment_welcome_msg_pelnera), user.pelnera_email));
				mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_change_password);
			}

		}
		else
		{
			// Reached only for a non-Pelnera login without a bound email. A login type not listed
			// here leaves only the delete button visible, with no icon or greeting.
			switch (user.getCurrentLoginType())
			{
				case FACEBOOK:
					mFacebookIconImageView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setVisibility(View.VISIBLE);
					// Third-party messages go through text2html and Html.fromHtml so markup in the
					// string resource renders. The Pelnera greeting is set as plain text.
					mWelcomeMsgTextView.setText(Html.fromHtml(FontUtil.text2html(this
							.getString(R.string.uc_account_management_fragment_welcome_msg_facebook))));
					mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_binding_email);
					break;

				case GOOGLE:
					mGoogleIconImageView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setText(Html.fromHtml(FontUtil.text2html(this
							.getString(R.string.uc_account_management_fragment_welcome_msg_google))));
					mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_binding_email);
					break;

				case TWITTER:
					mTwitterIconImageView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setText(Html.fromHtml(FontUtil.text2html(this
							.getString(R.string.uc_account_management_fragment_welcome_msg_twitter))));
					mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_binding_email);
					break;

				// The guest greeting is the only third-party one that carries a value:
				// guestAccount is formatted into the string with the user-centre locale, then the
				// result goes through text2html like the others.
				case GUEST:
					mGuestIconImageView.setVisibility(View.VISIBLE);
					mWelcomeMsgTextView.setVisibility(View.VISIBLE);
					String welcomeMsg = String.format(PelneraUserCenter.getInstance().getLocaleLanguage(),
							this.getString(R.string.uc_account_management_fragment_welcome_msg_guest), user.guestAccount);
					mWelcomeMsgTextView.setText(Html.fromHtml(FontUtil.text2html(welcomeMsg)));
					mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_binding_email);
					mDeleteButton.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Puts the screen back to an empty state; both buttons are included, so the bind button stays
	 * hidden until setBindingOrChangePWButtonOnClick makes it visible again.
	 */
	private void closeAllPlatformView()
	{
		mFacebookIconImageView.setVisibility(View.GONE);
		mGoogleIconImageView.setVisibility(View.GONE);
		mTwitterIconImageView.setVisibility(View.GONE);
		mPelneraIconImageView.setVisibility(View.GONE);
		mGuestIconImageView.setVisibility(View.GONE);
		mWelcomeMsgTextView.setVisibility(View.GONE);
		mBindingOrChangePWButton.setVisibility(View.GONE);
		mDeleteButton.setVisibility(View.GONE);
	}

	/**
	 * The listener captures this user object and reads its login type and isThirdBindEmail only
	 * when clicked, so later changes to the same object change where the click leads; calling
	 * again with another user replaces the listener.
	 */
	public void setBindingOrChangePWButtonOnClick(final UserModel user)
	{
		mBindingOrChangePWButton.setVisibility(View.VISIBLE);
		mBindingOrChangePWButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				switch (user.getCurrentLoginType())
				{
					case PELNERA:
						Intent intent = new Intent(getActivity(), UserCenterChangePasswordActivity.class);
						// The whole UserModel goes along as an extra under cUserModel, so the
						// password screen receives the same user this button was set up with.
						intent.putExtra(PelneraConstMap.cUserModel, user);
						getActivity().startActivity(intent);
						break;

					default:
						// A third-party account without an email goes to email binding. Once an
						// email is bound, it gets password change like a Pelnera account.
						if (!user.isThirdBindEmail)
							PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity)getActivity(), new PelneraEmailBindingFragment());
	
						else
						{
							Intent mIntent = new Intent(getActivity(), UserCenterChangePasswordActivity.class);
							mIntent.putExtra(PelneraConstMap.cUserModel, user);
							getActivity().startActivity(mIntent);
						}
						break;
				}
			}
		});
	}

	private void showLoadingDialog()
	{
		// All three checks must pass: the dialog is null after onDestroy, a second show is
		// skipped, and UtilTools.isActivityValid must accept the current activity.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing() && UtilTools.isActivityValid(getActivity()))
		{
			mLoadingDialog.show();
		}
	}

	private void dismissLoadingDialog()
	{
		// Mirrors showLoadingDialog, so a finish callback arriving after onDestroy does nothing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing() && UtilTools.isActivityValid(getActivity()))
		{
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Dismiss dialog before close activity
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}

		// Nulling the field after dismissal turns any later begin or finish callback into a no-op
		// through the null checks; the presenter is told last.
		mLoadingDialog = null;
		mPelneraManagementMainFragmentPresenter.onDestroy();
	}

	public void onGetUserInfoActionBegin()
	{
		showLoadingDialog();
	}

	public void onGetUserInfoActionFinish()
	{
		dismissLoadingDialog();
	}

	public void closeActivity()
	{
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}

}
