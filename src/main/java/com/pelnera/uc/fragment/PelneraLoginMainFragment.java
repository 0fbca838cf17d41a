/*
 * The main login screen offers social-provider buttons, a guest button and an entry to the account
 * login form. The constructor registers its presenter both as its own and as the base login
 * presenter. buildView hides each provider's buttons when getPlatform finds no platform, and
 * otherwise wires them to the presenter with the current stored user read at click time. onStart
 * forwards to the presenter, which calls back through the public methods to show dialogs,
 * messages, the guest warning, the user agreement or the frozen-account dialog. CheckTwitter
 * switches between two button groups. onActivityResult finishes the activity unless the agreement
 * screen reports that every agreement was accepted.
 */
package com.pelnera.uc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.service.UserAgreementService;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.core.util.UtilTools;
import com.pelnera.uc.presenter.PelneraLoginMainFragmentPresenter;
import com.pelnera.uc.widget.AcountForzenDialog;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

public class PelneraLoginMainFragment extends BaseLoginFragment {
    private static String TAG="PelneraLoginMainFragment";
    private PelneraLoginMainFragmentPresenter mPelneraLoginMainFragmentPresenter;
    private LoadingDialog mLoadingDialog = null;
    private MsgDialog mMsgDialog = null;
    /**
     * Created lazily on the first ShowFrozenDailog call, reused after that, and dropped in
     * onDestroy.
     */
    private AcountForzenDialog mForzenDailog;

    private TextView mHeadMsg;
    /**
     * Two alternative button groups; after buildView or CheckTwitter exactly one of them is
     * visible.
     */
    private ConstraintLayout btnLayout1,btnLayout2;
    private ConstraintLayout fbLoginButton,fbLoginButton2;
    private ConstraintLayout twLoginButton;
    private ConstraintLayout googleLoginButton,googleLoginButton2;
    private TextView guestLoginButton;
    private TextView pelneraLoginButton;

    public PelneraLoginMainFragment(){
        mPelneraLoginMainFragmentPresenter=new PelneraLoginMainFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_account_login_fragment_title);
        // The same presenter instance is handed to BaseLoginFragment, so base-class login handling
        // and this screen share its state.
        setBaseLoginPresenter(mPelneraLoginMainFragmentPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Notified before inflation, while the view fields are still unset.
        mPelneraLoginMainFragmentPresenter.onCreateView();

        View rootView =inflater.inflate(R.layout.uc_account_login_fragment, container, false);

        buildView(rootView);

        return rootView;
    }

    private void buildView(View rootView){
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog=(MsgDialog)DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);

        mHeadMsg = rootView.findViewById(R.id.textView_uc_account_login_fragment_head_msg);
        btnLayout1=rootView.findViewById(R.id.button_account_login_fragment_layout1);
        btnLayout2=rootView.findViewById(R.id.button_account_login_fragment_layout2);
        fbLoginButton=rootView.findViewById(R.id.button_account_login_fragment_login_facebook);
        twLoginButton=rootView.findViewById(R.id.button_account_login_fragment_login_twitter);
        googleLoginButton=rootView.findViewById(R.id.button_account_login_fragment_login_google);
        fbLoginButton2=rootView.findViewById(R.id.button_account_login_fragment_login_facebook2);
        googleLoginButton2=rootView.findViewById(R.id.button_account_login_fragment_login_google2);
        guestLoginButton=rootView.findViewById(R.id.textView_account_login_fragment_login_guest);
        pelneraLoginButton=rootView.findViewById(R.id.textView_account_login_fragment_login_pelnera);

        // When getPlatform returns null, the provider's buttons are hidden and get no listener.
        if(null == getPlatform(PelneraConstMap.cFacebookPlatform)){
            fbLoginButton.setVisibility(View.GONE);
            fbLoginButton2.setVisibility(View.GONE);
        } else {
            fbLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is looked up with the application context when the button is
                    // clicked, not when it is built, so the current stored user is passed.
                    mPelneraLoginMainFragmentPresenter.loginFacebook(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
                }
            });
            // The second Facebook button, in the alternate group, runs the same handler.
            fbLoginButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPelneraLoginMainFragmentPresenter.loginFacebook(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
                }
            });
        }

        if(null == getPlatform(PelneraConstMap.cTwitterPlatform)){
            twLoginButton.setVisibility(View.GONE);
        } else {
            twLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPelneraLoginMainFragmentPresenter.loginTwitter(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
                }
            });
        }

        if(null == getPlatform(PelneraConstMap.cGooglePlatform)){
            googleLoginButton.setVisibility(View.GONE);
            googleLoginButton2.setVisibility(View.GONE);
        } else {
            googleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPelneraLoginMainFragmentPresenter.loginGoogle(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
                }
            });
            // Second Google button, same handler as the first.
            googleLoginButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPelneraLoginMainFragmentPresenter.loginGoogle(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
                }
            });
        }

        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest button is always wired; it does not depend on a platform check.
                mPelneraLoginMainFragmentPresenter.loginGuest(PelneraUserCenter.getInstance().getUser(getActivity().getApplicationContext()));
            }
        });

        pelneraLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new account-login fragment is created on every click.
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity)getActivity(),
                        new PelneRaAccountLoginFragment());
            }
        });

        // The first group is the default until CheckTwitter is called.
        btnLayout1.setVisibility(View.VISIBLE);
        btnLayout2.setVisibility(View.GONE);
    }

    public void CheckTwitter(){
        // The flag is read from the service singleton at call time: true shows the second group
        // and hides the first, false restores the default.
        if(UserAgreementService.getInstance().twitter_disable){
            btnLayout1.setVisibility(View.GONE);
            btnLayout2.setVisibility(View.VISIBLE);
        }else{
            btnLayout1.setVisibility(View.VISIBLE);
            btnLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forwarded after the base class's onStart has run.
        mPelneraLoginMainFragmentPresenter.onStart();
    }

    public void onDestroy() {
        super.onDestroy();

        if(null != mLoadingDialog){
            // Showing dialogs are dismissed, also while the activity is finishing; both references
            // are dropped.
            if(mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
                mLoadingDialog.cancel();
            }
        }

        if(null != mForzenDailog){
            if(mForzenDailog.isShowing()){
                mForzenDailog.dismiss();
            }
        }

        // Both references are cleared whether or not the dialogs were showing, so a later
        // ShowFrozenDailog builds a new frozen dialog.
        mForzenDailog=null;
        mLoadingDialog = null;
    }

    /**
     * There are two overloads: one takes a string resource id, the other literal text such as a
     * server message.
     */
    public void showHeadMsg(int strId) {
        mHeadMsg.setText(strId);
    }

    public void showHeadMsg(String msg) {
        mHeadMsg.setText(msg);
    }

    public void closeActivity() {
        getActivity().finish();
    }

    public void showGuestWarning(){
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment((BaseUserCenterActivity)getActivity(),
                new PelneraGuestWarningFragment());
    }

    public void showUserAgreement(){
        // The result comes back through onActivityResult under the same request code.
        startActivityForResult(new Intent(getActivity(), UserAgreementActivity.class), PelneraConstMap.cUserAgreementActivityCode);
    }

    public void showLoadingDialog(){
        if(null != mLoadingDialog){
            if(!mLoadingDialog.isShowing() && !getActivity().isFinishing()){
                mLoadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog(){
        if(null != mLoadingDialog){
            // The dismiss is skipped while the activity is finishing, which leaves cleanup to
            // onDestroy.
            if(mLoadingDialog.isShowing() && !getActivity().isFinishing()){
                mLoadingDialog.dismiss();
            }
        }
    }

    public void showMsgDialog(int strResId){
        if(null != mMsgDialog){
            // The message is set only when the dialog is hidden, so a second message while one is
            // showing is dropped.
            if(!mMsgDialog.isShowing() && !getActivity().isFinishing()){
                mMsgDialog.setMsg(strResId);
                mMsgDialog.show();
            }
        }
    }

    public void ShowFrozenDailog(String msg){
        if(mForzenDailog==null){
            mForzenDailog=new AcountForzenDialog(getActivity());
        }

        // Both listeners are replaced on every call, so they always refer to this fragment
        // instance even when the dialog is reused.
        mForzenDailog.setWarmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPelneraLoginMainFragmentPresenter.WarmAccount();
            }
        });

        mForzenDailog.setExitGameListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of steps is: hide the loading dialog, finish the activity, then run
                // the frozen-account logout.
                dismissLoadingDialog();
                closeActivity();
                PelneraUserCenter.getInstance().FrozenLogout();
            }
        });

        if(null != mForzenDailog){
            // If the dialog is already showing, the new message is not displayed, even though its
            // listeners were just replaced; nothing is shown when UtilTools rejects the activity.
            if(!mForzenDailog.isShowing() && UtilTools.isActivityValid(getActivity())){
                mForzenDailog.showMsg(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // checking user agreement finish
        if(requestCode == PelneraConstMap.cUserAgreementActivityCode){
            // A null intent, which the activity gets when the agreement screen returns without
            // setting a result, closes the login activity; resultCode is not checked.
            if(data==null){
                getActivity().finish();
            }
            if(data != null){
                // double check login flag status
                boolean isCheckAllAgreementFinish = data.getBooleanExtra(PelneraConstMap.cIsCheckAllAgreementFinish, false);
                if(!isCheckAllAgreementFinish){
                    getActivity().finish();
                }
            }
        }
    }
}
