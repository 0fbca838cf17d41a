/*
 * A screen that collects an email address and hands it to its presenter for binding, and lets that
 * presenter drive the UI. The constructor creates the presenter and sets the title. onCreateView
 * notifies the presenter, inflates the layout and wires the views, and the bind button sends the
 * typed address to bindEmail. The presenter then calls back through onActionBegin and
 * onActionFinish (the loading dialog), showHeadMsg, closeActivity or showBindEmailView, which
 * opens a verification fragment. One loading dialog is shared by the show and dismiss helpers, and
 * onDestroy tears it down before notifying the presenter.
 */
package com.pelnera.uc.fragment;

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
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneraEmailBindingFragmentPresenter;
import com.pelnera.uc.widget.LoadingDialog;

public class PelneraEmailBindingFragment extends BaseUserCenterFragment{
    private PelneraEmailBindingFragmentPresenter mPelneraEmailBindingFragmentPresenter;
    private TextView mHeadMsgTextView;
    private EditText mEmailTextView;
    private Button mBindEmailButton;
    private LoadingDialog mLoadingDialog;

    public PelneraEmailBindingFragment(){
        // Built in the constructor with this fragment as its view, so the presenter exists before
        // any lifecycle callback calls into it.
        mPelneraEmailBindingFragmentPresenter=new PelneraEmailBindingFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_pelnera_manager_binding_email_fragment_title);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so at this point every view field and the loading dialog are
        // still null on first creation.
        mPelneraEmailBindingFragmentPresenter.onCreateView();

        View rootView = inflater.inflate(R.layout.uc_pelnera_management_binding_email_fragment, container, false);

        buildView(rootView);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment turns visible again, not when it is hidden.
        if(!hidden){
            PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment((BaseUserCenterActivity)getActivity());
        }
    }

    private void buildView(View rootView){
        // The dialog is built once per view creation; the show and dismiss helpers check for null
        // because onDestroy clears this field.
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);

        mHeadMsgTextView=rootView.findViewById(R.id.textView_uc_pelnera_manager_binding_email_fragment_head_msg);
        mEmailTextView=rootView.findViewById(R.id.editText_uc_pelnera_manager_binding_email_fragment_email);
        mBindEmailButton=rootView.findViewById(R.id.button_uc_pelnera_manager_binding_email_fragment_send_email);

        // Called after the views are looked up but before the click listener is attached.
        mPelneraEmailBindingFragmentPresenter.setBindEmailPlatform();
        mBindEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes to the presenter exactly as typed; empty or blank input is
                // forwarded unchanged.
                mPelneraEmailBindingFragmentPresenter.bindEmail(mEmailTextView.getText().toString());
            }
        });
    }

    public void showBindEmailView(UserModel userModel){

        Bundle arguments=new Bundle();
        arguments.putSerializable(PelneraConstMap.cUserModel,userModel);
        // The verify type travels as an enum ordinal, so the receiver must map it back by
        // position; reordering VerifyFragmentType constants changes what BIND_EMAIL means here.
        arguments.putInt("VerifyFragmentType", PelneRaVerifyFragment.VerifyFragmentType.BIND_EMAIL.ordinal());

        PelneRaVerifyFragment emailBindingFragment=new PelneRaVerifyFragment();
        emailBindingFragment.setArguments(arguments);

        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity)getActivity(),emailBindingFragment);
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog(){
        if(mLoadingDialog!=null){
            // Showing only when not already shown makes repeated onActionBegin calls display a
            // single dialog, and skipping while finishing avoids showing on a closing window.
            if(!mLoadingDialog.isShowing()&&!getActivity().isFinishing()){
                mLoadingDialog.show();
            }
        }
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog(){
        if(mLoadingDialog!=null){
            // While the activity is finishing the dismiss is skipped here, and onDestroy removes
            // the dialog instead.
            if(mLoadingDialog.isShowing()&&!getActivity().isFinishing()){
                mLoadingDialog.dismiss();
            }
        }
    }

    public void showHeadMsg(int strId){
        mHeadMsgTextView.setText(strId);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    public void onDestroy() {
        super.onDestroy();

        if(null != mLoadingDialog){
            if(mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
                // The dialog is dismissed and then cancelled, but only when it is showing.
                mLoadingDialog.cancel();
            }
            // The reference is cleared, so later show or dismiss calls do nothing.
            mLoadingDialog = null;
        }
        // The presenter is told last, after the dialog is gone.
        mPelneraEmailBindingFragmentPresenter.onDestroy();
    }
}
