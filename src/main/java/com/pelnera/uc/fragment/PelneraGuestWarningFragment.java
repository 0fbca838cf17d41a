/*
 * A warning screen shown before playing as a guest: the cancel button goes back, and the
 * enter-game button hands control to the presenter. The constructor creates the presenter and sets
 * the title. onCreateView notifies the presenter, then builds a loading dialog and a message
 * dialog and wires both buttons. The presenter reports progress and results through the public
 * show and dismiss methods, showHeadMsg and closeActivity. The loading dialog is released in
 * onDestroy before the presenter is notified.
 */
package com.pelnera.uc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.sanbao.uc.R;
import com.pelnera.uc.activity.BaseUserCenterActivity;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.presenter.PelneraGuestWarningFragmentPresenter;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

public class PelneraGuestWarningFragment extends BaseUserCenterFragment {
    private PelneraGuestWarningFragmentPresenter mPelneraGuestWarningFragmentPresenter;
    private Button mCancelButton;
    private Button mEnterGameButton;
    private LoadingDialog mLoadingDialog = null;
    private MsgDialog mMsgDialog = null;

    public PelneraGuestWarningFragment(){
        // Created with this fragment so the presenter can call the public dialog and message
        // methods.
        mPelneraGuestWarningFragmentPresenter=new PelneraGuestWarningFragmentPresenter(this);
        setFragmentTitleResID(R.string.uc_pelnera_guest_warning_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPelneraGuestWarningFragmentPresenter.onCreateView();

        View rootView = inflater.inflate(R.layout.uc_pelnera_guest_warning_fragment, container, false);

        buildView(rootView);

        return rootView;
    }

    private void buildView(View rootView){
        // Both dialogs come from the factory and are cast to concrete types; they are created on
        // every view build.
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog=(MsgDialog)DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);

        mCancelButton=rootView.findViewById(R.id.uc_pelnera_guest_warning_fragment_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes straight to the fragment manager without involving the presenter.
                PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment((BaseUserCenterActivity)getActivity());
            }
        });

        mEnterGameButton=rootView.findViewById(R.id.uc_pelnera_guest_warning_fragment_enter_game);
        mEnterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest login itself is left entirely to the presenter, which reports back
                // through the dialog methods.
                mPelneraGuestWarningFragmentPresenter.enterGame();
            }
        });
    }

    public void showLoadingDialog(){
        if(null != mLoadingDialog){
            // A second show request while the dialog is visible does nothing, as does a request
            // once the activity is finishing.
            if(!mLoadingDialog.isShowing() && !getActivity().isFinishing()){
                mLoadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog(){
        if(null != mLoadingDialog){
            if(mLoadingDialog.isShowing() && !getActivity().isFinishing()){
                mLoadingDialog.dismiss();
            }
        }
    }

    public void showMsgDialog(int strResId){
        if(null != mMsgDialog){
            // The text is set only when the dialog is hidden, so a message arriving while one is
            // displayed is dropped rather than replacing it.
            if(!mMsgDialog.isShowing() && !getActivity().isFinishing()){
                mMsgDialog.setMsg(strResId);
                mMsgDialog.show();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();

        if(null != mLoadingDialog){
            // The dialog is dismissed and cancelled only when visible; the message dialog is not
            // torn down here.
            if(mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
                mLoadingDialog.cancel();
            }
            mLoadingDialog = null;
        }
        // The presenter is notified after the dialog teardown.
        mPelneraGuestWarningFragmentPresenter.onDestroy();
    }

    public void showHeadMsg(int strId) {
        // Unlike the other screens, the head message here appears as a long toast instead of text
        // in a view.
        Toast.makeText(getActivity(), strId, Toast.LENGTH_LONG).show();
    }

    public void closeActivity() {
        getActivity().finish();
    }
}
