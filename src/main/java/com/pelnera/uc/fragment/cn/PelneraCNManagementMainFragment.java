/*
 * Shows the account management screen: an icon, account type, welcome text and one button that
 * leads either to password change or to phone binding. The presenter is created with the fragment
 * and is told about onCreateView and onStart, and loadUserInfo is asked for again whenever the
 * fragment starts or is shown. Before each load every panel view is hidden, because
 * openCurrentPlatformView only ever makes views visible. The button is hidden on each reset and
 * reappears only when setBindingOrChangePWButtonOnClick runs. Loading and finishing are shown
 * through a loading dialog that is guarded against a finishing activity.
 */
package com.pelnera.uc.fragment.cn;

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
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.presenter.cn.PelneraCNManagementMainFragmentPresenter;

public class PelneraCNManagementMainFragment extends BaseUserCenterFragment {

    private Dialog mLoadingDialog;

    private TextView mHeadMsgTextView;
    private TextView mWelcomeMsgTextView;

    private TextView mAccountTypeTextView;
    private Button mBindingOrChangePWButton;

    /**
     * Built once per fragment instance with a reference to this fragment, so the same presenter
     * outlives any view recreation.
     */
    private PelneraCNManagementMainFragmentPresenter mPelneraCNManagementMainFragmentPresenter = new PelneraCNManagementMainFragmentPresenter(this);

    private ImageView mSuccessIconImageView;
    private ImageView mPelneraIconImageView;
    private ImageView mGuestIconImageView;

    /**
     * Only the title resource is stored here; views and the loading dialog are created later, in
     * onCreateView.
     */
    public PelneraCNManagementMainFragment() {
        this.setFragmentTitleResID(R.string.uc_account_management_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the layout is inflated, so on first creation every view field is still null
        // at this point.
        mPelneraCNManagementMainFragmentPresenter.onCreateView();

        View rootView = inflater.inflate(R.layout.uc_account_management_info_fragment_cn, container, false);
        this.buildView(rootView);
        return rootView;
    }

    private void buildView(View view) {
        // A new loading dialog is made on every view creation and replaces any earlier reference;
        // the view lookups below need the ids in uc_account_management_info_fragment_cn.
        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mHeadMsgTextView = view.findViewById(R.id.textView_uc_pelnera_manager_account_fragment_head_msg);
        mWelcomeMsgTextView = view.findViewById(R.id.textView_uc_account_management_info_fragment_welcome_msg);
        mAccountTypeTextView = view.findViewById(R.id.textView_uc_account_management_info_fragment_account_type);
        mBindingOrChangePWButton = view.findViewById(R.id.button_uc_account_management_info_fragment_bind_or_change_pw_phone);
        mSuccessIconImageView = view.findViewById(R.id.imageView_uc_pelnera_manager_info_fragment_login_icon_success);
        mPelneraIconImageView = view.findViewById(R.id.imageView_uc_pelnera_manager_info_fragment_login_icon_pelnera);
        mGuestIconImageView = view.findViewById(R.id.imageView_uc_pelnera_manager_info_fragment_login_icon_guest);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraCNManagementMainFragmentPresenter.onStart();

        // Hiding everything first clears what an earlier user state made visible, since the
        // display methods never hide views themselves.
        closeAllPlatformView();
        mPelneraCNManagementMainFragmentPresenter.loadUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onStart again, so the same reset and reload are
        // repeated here.
        if (!hidden) {
            closeAllPlatformView();
            mPelneraCNManagementMainFragmentPresenter.loadUserInfo();
        }
    }

    public void showHeadMsg(int resId) {
        mHeadMsgTextView.setText(resId);
    }

    /**
     * Sets icon and texts only; the button's visibility and click handling come from
     * setBindingOrChangePWButtonOnClick. A non-PELNERA login with a bound phone is shown like a
     * PELNERA account. Any other non-PELNERA type without a bound phone, except GUEST, leaves
     * everything hidden.
     */
    public void openCurrentPlatformView(UserModel user) {
        // Example: a GUEST login with isThirdBindPhone false takes this first branch and the GUEST
        // case; a GUEST login with isThirdBindPhone true skips it and is shown as a PELNERA
        // account in the next branch.
        if (user.getCurrentLoginType() != LoginType.PELNERA && !user.isThirdBindPhone) {
            switch (user.getCurrentLoginType()) {
                case GUEST:
                    mGuestIconImageView.setVisibility(View.VISIBLE);
                    mWelcomeMsgTextView.setVisibility(View.VISIBLE);
                    mAccountTypeTextView.setVisibility(View.VISIBLE);
                    mAccountTypeTextView.setText(R.string.uc_pelnera_management_fragment_guest_account_type);

                    // The guest text is formatted with the user center's locale and then converted
                    // through FontUtil and Html so its markup renders. The PELNERA texts below are
                    // set as plain strings.
                    String text = String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_account_management_fragment_welcome_msg_guest), user.guestAccount);
                    mWelcomeMsgTextView.setText(Html.fromHtml(FontUtil.text2html(text)));

                    mBindingOrChangePWButton.setText(R.string.uc_pelnera_guest_pay_warning_fragment_cn_bind_pelnera_account);
                    break;
                default:
                    break;
            }
        } else if (user.getCurrentLoginType() != LoginType.PELNERA && user.isThirdBindPhone) {
            mAccountTypeTextView.setVisibility(View.VISIBLE);
            mPelneraIconImageView.setVisibility(View.VISIBLE);
            mWelcomeMsgTextView.setVisibility(View.VISIBLE);

            mAccountTypeTextView.setText(R.string.uc_pelnera_management_fragment_pelnera_account_type);
            // Non-PELNERA logins in this branch are welcomed with their bound phone_number, just
            // as PELNERA accounts are.
            mWelcomeMsgTextView.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_account_management_fragment_welcome_msg_pelnera), user.phone_number));

            mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_change_password);
        } else if (user.getCurrentLoginType() == LoginType.PELNERA) {
            mAccountTypeTextView.setVisibility(View.VISIBLE);
            mPelneraIconImageView.setVisibility(View.VISIBLE);
            mWelcomeMsgTextView.setVisibility(View.VISIBLE);

            mAccountTypeTextView.setText(R.string.uc_pelnera_management_fragment_pelnera_account_type);
            mWelcomeMsgTextView.setText(String.format(PelneraUserCenter.getInstance().getLocaleLanguage(), getString(R.string.uc_account_management_fragment_welcome_msg_pelnera), user.phone_number));

            mBindingOrChangePWButton.setText(R.string.uc_account_management_fragment_button_change_password);
        }
    }

    /**
     * Resets all six views, including mSuccessIconImageView, which no method shown here makes
     * visible.
     */
    private void closeAllPlatformView() {
        mWelcomeMsgTextView.setVisibility(View.GONE);
        mAccountTypeTextView.setVisibility(View.GONE);
        mSuccessIconImageView.setVisibility(View.GONE);
        mPelneraIconImageView.setVisibility(View.GONE);
        mGuestIconImageView.setVisibility(View.GONE);
        mBindingOrChangePWButton.setVisibility(View.GONE);
    }

    /**
     * PELNERA accounts, and other types with a bound phone, go to password change with the user
     * under the "UserModel" extra. All others go to phone binding. The listener keeps the user
     * passed here until the next call replaces it.
     */
    public void setBindingOrChangePWButtonOnClick(final UserModel user) {
        // The button is shown here whatever openCurrentPlatformView did. For a non-PELNERA,
        // non-GUEST login without a bound phone it can therefore appear without any label set by
        // this class.
        mBindingOrChangePWButton.setVisibility(View.VISIBLE);
        mBindingOrChangePWButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a GUEST with isThirdBindPhone true lands in default and opens password
                // change. The same GUEST with false opens the binding fragment.
                switch (user.getCurrentLoginType()) {
                    case PELNERA:
                        Intent intent = new Intent(getActivity(), UserCenterChangePasswordActivity.class);
                        intent.putExtra(PelneraConstMap.cUserModel, user);
                        getActivity().startActivity(intent);
                        break;
                    default:
                        if (user.isThirdBindPhone) {
                            Intent mIntent = new Intent(getActivity(), UserCenterChangePasswordActivity.class);
                            mIntent.putExtra(PelneraConstMap.cUserModel, user);
                            getActivity().startActivity(mIntent);
                        } else {
                            // The cast requires the host activity to be a BaseUserCenterActivity,
                            // otherwise the click throws ClassCastException.
                            PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity) getActivity(), new PelneraCNPhoneBindingFragment());
                        }
                        break;
                }
            }
        });
    }

    private void showLoadingDialog() {
        // Skips the show when there is no dialog, it is already up, or the activity is finishing.
        // getActivity() must be non-null when this is called.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Mirrors showLoadingDialog; a finishing activity leaves the dialog as it is.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.dismiss();
    }

    /**
     * Public entry for starting the loading indicator; it only forwards to the guarded helper.
     */
    public void onActionBegin() {
        showLoadingDialog();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    /**
     * Ends the whole host activity, not just this fragment.
     */
    public void closeActivity() {
        getActivity().finish();
    }
}
