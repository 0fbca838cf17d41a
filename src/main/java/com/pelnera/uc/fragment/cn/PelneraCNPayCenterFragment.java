/*
 * Shows a payment screen for one purchase: the subject name, the price and a tips line, taken from
 * a PayInfoModel passed in the fragment arguments. Tapping the Alipay or Weixin entry records that
 * pay type on the model and hands it to PelneraPayCenterManager. The outcome is forwarded to the
 * user-center callback, and then the host activity is finished. On start or when shown again, both
 * layouts are hidden and the presenter reloads user info; setCurrentView then picks the pay layout
 * or a guest warning, which offers to continue or to bind an account.
 */
package com.pelnera.uc.fragment.cn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraPayCenterManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.ItemPriceInfo;
import com.pelnera.uc.core.model.PayInfoModel;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.fragment.BaseUserCenterFragment;
import com.pelnera.uc.listener.PelneraPayCenterListener;
import com.pelnera.uc.presenter.cn.PelneraCNPayCenterFragmentPresenter;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

import java.math.BigDecimal;

public class PelneraCNPayCenterFragment extends BaseUserCenterFragment {

    /**
     * Each visibility change in this class leaves at most one of these two layouts visible.
     */
    private ConstraintLayout mPayCenterConstraintLayout;
    private ConstraintLayout mGuestWarningConstraintLayout;

    /**
     * Read from the arguments in onCreateView. The click handlers write the chosen pay type into
     * this same object, so the channel reaches getPlatformPay together with the amount and
     * subject.
     */
    private PayInfoModel mPayInfoModel;

    /**
     * Built with this fragment at field initialisation; the fragment forwards onCreateView,
     * onStart and onDestroy to it.
     */
    private PelneraCNPayCenterFragmentPresenter mPelneraCNPayCenterFragmentPresenter = new PelneraCNPayCenterFragmentPresenter(this);

    private LoadingDialog mLoadingDialog;
    private MsgDialog mMsgDialog;

    private TextView mAliPayText;
    private TextView mWeixinPayText;

    private TextView mSubjectPriceText;
    private TextView mSubjectNameText;

    private TextView mPayTipsText;

    private Button mContinuePayButton;
    private Button mBindPhoneButton;

    public PelneraCNPayCenterFragment() {
        setFragmentTitleResID(R.string.uc_pelnera_pay_center_fragment_cn_pay_center_title);
    }

    /**
     * A fragment shown again through hide/show does not get onStart, so this repeats onStart's
     * reset and user-info reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            closeAllView();
            mPelneraCNPayCenterFragmentPresenter.loadUserInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        mPelneraCNPayCenterFragmentPresenter.onCreateView();
        View view = inflater.inflate(R.layout.uc_pelnera_pay_center_fragment_cn, container, false);
        // Must run before setPayInfoView, which writes to the text views found here.
        buildView(view);
        // With no model argument, mPayInfoModel stays null and the price, name and tips texts keep
        // whatever the layout gives them.
        if(getArguments() != null && getArguments().containsKey(PelneraConstMap.cPayInfoModel)){
            mPayInfoModel = (PayInfoModel) getArguments().get(PelneraConstMap.cPayInfoModel);
            setPayInfoView(mPayInfoModel);
        }
        return view;
    }

    private void buildView(View view){
        // Both dialogs are created once per view and kept for reuse; onDestroy dismisses and drops
        // them.
        mLoadingDialog = (LoadingDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.LOADING);
        mMsgDialog = (MsgDialog) DialogFactory.create(getActivity(), DialogFactory.DialogType.MSG);
        mPayCenterConstraintLayout = view.findViewById(R.id.layout_uc_pelnera_pay_center_fragment_cn_pay_layout);
        mGuestWarningConstraintLayout = view.findViewById(R.id.layout_uc_pelnera_pay_center_fragment_cn_guest_warning_layout);
        mAliPayText = view.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_alipay_txt);
        mWeixinPayText = view.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_weixin_txt);
        mSubjectPriceText = view.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_price);
        mSubjectNameText = view.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_subject_name);
        mPayTipsText = view.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_pay_tips);
        mContinuePayButton = view.findViewById(R.id.uc_pelnera_guest_pay_warning_fragment_continue_pay);
        mBindPhoneButton = view.findViewById(R.id.uc_pelnera_guest_pay_warning_fragment_bind_pelnera);

        mAliPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay type is set just before paying, so a later tap on the other channel
                // overwrites it.
                mPayInfoModel.setPay_type("alipay");
                doCNpay();
            }
        });

        mWeixinPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayInfoModel.setPay_type("weixin");
                doCNpay();
            }
        });

        mContinuePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues past the warning without binding by showing the pay layout.
                mPayCenterConstraintLayout.setVisibility(View.VISIBLE);
                mGuestWarningConstraintLayout.setVisibility(View.GONE);
            }
        });

        mBindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the management activity at the named fragment, then ends this screen.
                PelneraUserCenter.getInstance().startManagerActivity(getActivity(), "PelneraCNManagementMainFragment");
                closeActivity();
            }
        });
    }

    public void setPayInfoView(PayInfoModel model){
        // The money value is followed directly by the unit string, with no separator between them.
        mSubjectPriceText.setText(model.getMoney() +
                getString(R.string.uc_pelnera_pay_center_fragment_cn_pay_unit));
        mSubjectNameText.setText(model.getSubject());
        // The tips resource text is followed directly by the pay-center contact value from
        // PelneraUserCenterConfig.
        mPayTipsText.setText(getString(R.string.uc_pelnera_pay_center_fragment_cn_pay_tips) +
                PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_PAY_CENTER_QQ());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPelneraCNPayCenterFragmentPresenter.onStart();
        // Hides both layouts so nothing stale shows until the reloaded user info picks one.
        closeAllView();
        mPelneraCNPayCenterFragmentPresenter.loadUserInfo();
    }

    public void closeAllView(){
        mPayCenterConstraintLayout.setVisibility(View.GONE);
        mGuestWarningConstraintLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the pay layout without checking the login type.
     */
    public void ShowDefaultView(){
        mPayCenterConstraintLayout.setVisibility(View.VISIBLE);
        mGuestWarningConstraintLayout.setVisibility(View.GONE);
    }

    /**
     * Exactly one branch always applies. Only a non-PELNERA login without a bound phone gets the
     * guest warning; every other user sees the pay layout.
     */
    public void setCurrentView(final UserModel model){
        if ((model.getCurrentLoginType() != LoginType.PELNERA) &&
                !model.isThirdBindPhone) {
            mPayCenterConstraintLayout.setVisibility(View.GONE);
            mGuestWarningConstraintLayout.setVisibility(View.VISIBLE);
        } else if ((model.getCurrentLoginType() != LoginType.PELNERA) &&
                model.isThirdBindPhone) {
            mPayCenterConstraintLayout.setVisibility(View.VISIBLE);
            mGuestWarningConstraintLayout.setVisibility(View.GONE);
        } else if (model.getCurrentLoginType() == LoginType.PELNERA) {
            mPayCenterConstraintLayout.setVisibility(View.VISIBLE);
            mGuestWarningConstraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The listener callback reports the result onward and then always finishes the activity, so
     * each payment attempt ends this screen.
     */
    private void doCNpay(){
        PelneraPayCenterManager.getInstance().getPlatformPay(getActivity(), mPayInfoModel, new PelneraPayCenterListener() {
            @Override
            public void onPayWithProductID(final int errorCode, final ItemPriceInfo itemPriceInfo) {
                if (itemPriceInfo != null) {
                    // The price is rebuilt from micros at scale 6: 1990000 micros gives BigDecimal
                    // 1.990000, sent as the string "1.990000". The last argument is 1 in this
                    // branch.
                    PelneraUserCenter.getInstance().getUserCenterCallback().onPayWithProductID(errorCode,
                            itemPriceInfo.getSku(),
                            BigDecimal.valueOf(itemPriceInfo.getPriceAmountMicros(), 6).toString(),
                            itemPriceInfo.getPriceCurrencyCode(), 1);
                } else {
                    // Without item info the callback still runs, with an empty SKU, price "0", an
                    // empty currency and 0 as the last argument; the error code is passed through
                    // unchanged.
                    PelneraUserCenter.getInstance().getUserCenterCallback().onPayWithProductID(errorCode,
                            "",
                            "0",
                            "", 0);
                }
                closeActivity();
            }
        });
    }

    public void onActionBegin() {
        showLoadingDialog();
    }

    private void showLoadingDialog(){
        // Skips showing when the dialog is already up or the activity is finishing, so repeated
        // onActionBegin calls do not stack dialogs.
        if(mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Reuses the single message dialog and replaces its text with the given resource before
     * showing.
     */
    public void showMsgDialog(int msgId){
        mMsgDialog.setMsg(msgId);
        mMsgDialog.show();
    }

    public void onActionFinish() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog(){
        // Dismisses only a showing dialog and skips a finishing activity; onDestroy handles that
        // case.
        if(mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showMsg(final String msg) {
        // Uses a short toast for free text, while showMsgDialog takes a string resource id.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void closeActivity() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Showing dialogs are closed, also while the activity is finishing. Their references are
        // dropped afterwards, and the presenter is released last.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
        }
        if(mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.dismiss();
        }
        mLoadingDialog = null;
        mMsgDialog = null;
        mPelneraCNPayCenterFragmentPresenter.onDestroy();
    }
}
