/*
 * Runs the change-password form. The button hands the UserModel from the arguments and the three
 * typed passwords to the presenter. The presenter drives the loading dialog, the header message
 * and the switch to the success panel through the public methods here. The form and the success
 * panel live in one layout and are toggled by visibility, with the form shown first. The presenter
 * is created with the fragment and released in onDestroy.
 */
package com.pelnera.uc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneraChangePasswordFragmentPresenter;

public class PelneraChangePasswordFragment extends BaseUserCenterFragment {
    private UserModel mUserModel;
    private TextView mMsgTextView;
    private EditText mCurrentPasswordEditText;
    private EditText mNextPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private Dialog mLoadingDialog;

    private RelativeLayout mSuccessfulRelativeLayout;
    private ConstraintLayout mChangePasswordRelativeLayout;


    private PelneraChangePasswordFragmentPresenter mPelneraChangePasswordFragmentPresenter;

    public PelneraChangePasswordFragment() {
        // Created with the fragment, so it already exists when onCreateView notifies it.
        mPelneraChangePasswordFragmentPresenter = new PelneraChangePasswordFragmentPresenter(this);
        this.setFragmentTitleResID(R.string.uc_pelnera_management_change_password_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPelneraChangePasswordFragmentPresenter.onCreateView();
        View view = inflater.inflate(R.layout.uc_pelnera_management_change_password_fragment, container, false);
        // buildView runs before mUserModel is read. The order causes no problem, because the model
        // is used only inside the click handler.
        buildView(view);

        Bundle arguments = getArguments();
        // Without arguments, mUserModel stays null, and null is what the presenter receives.
        if(arguments != null){
            mUserModel = (UserModel)arguments.get(PelneraConstMap.cUserModel);
        }
        return view;
    }

    private void buildView(View view) {
        mLoadingDialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);

        mMsgTextView = view.findViewById(R.id.textView_uc_pelnera_management_change_password_fragment_head_msg);
        mCurrentPasswordEditText = view.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_old_password);
        mNextPasswordEditText = view.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_new_password);
        mConfirmPasswordEditText = view.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_new_password1);
        mSuccessfulRelativeLayout = view.findViewById(R.id.relativeLayout_uc_pelnera_management_change_password_success_fragment);
        // Reset on every view build, so a re-created view starts on the form, not on the success
        // panel.
        mSuccessfulRelativeLayout.setVisibility(View.GONE);
        mChangePasswordRelativeLayout = view.findViewById(R.id.relativeLayout_uc_pelnera_management_change_password_fragment);
        mChangePasswordRelativeLayout.setVisibility(View.VISIBLE);
        Button button = view.findViewById(R.id.button_uc_pelnera_management_change_password_fragment_change_password);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read at click time and sent as typed; no comparison or
                // check happens here.
                String currentPassword = mCurrentPasswordEditText.getText().toString();
                String nextPassword = mNextPasswordEditText.getText().toString();
                String confirmPassword = mConfirmPasswordEditText.getText().toString();
                mPelneraChangePasswordFragmentPresenter.changePassword(mUserModel, currentPassword, nextPassword, confirmPassword);
            }
        });
    }

    public void showChangePasswordSuccessView() {
        // One-way switch: nothing in this class shows the form again until the view is built anew.
        mSuccessfulRelativeLayout.setVisibility(View.VISIBLE);
        mChangePasswordRelativeLayout.setVisibility(View.GONE);
    }


    public void onChangePasswordBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        // The guard stops repeated begin calls from reopening a dialog that is already up, and
        // shows nothing on a finishing activity.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing())
            mLoadingDialog.show();
    }

    public void onChangePasswordFinish() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        // Not dismissed while the activity is finishing; onDestroy dismisses it in that case.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showHeadMsg(int msg) {
        mMsgTextView.setText(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A showing dialog is dismissed, also when the activity is finishing, and the reference is
        // cleared before the presenter is released.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        mLoadingDialog = null;
        mPelneraChangePasswordFragmentPresenter.onDestroy();
    }
}
