/*
 * Opens the change-password flow for the UserModel passed in the intent under
 * PelneraConstMap.cUserModel. It picks the CN fragment when the SDK language is CN and the general
 * one otherwise, and both get the model in their argument bundle. The header's back and close
 * buttons are always shown: back pops one fragment and finishes when nothing is popped, while
 * close finishes at once. The base/not-base hooks are empty, so button state does not change with
 * the stack.
 */
package com.pelnera.uc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.fragment.PelneraChangePasswordFragment;
import com.pelnera.uc.fragment.cn.PelneraCNChangePasswordFragment;

/**
 * UserCenterChangePasswordActivity
 *
 * @Description: 用户中心修改密码Activity
 */
public class UserCenterChangePasswordActivity extends BaseUserCenterActivity {
    /**
     * 标题TextView
     */
    private TextView mTitleTextView;
    private Button mBackButton;
    private Button mCloseButton;
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainFragmentResID(R.id.uc_account_management_main_common_fragment);
        // 绑定参数
        Intent intent = getIntent();
        if(intent != null){
            // Stays null if the extra is missing; the fragment then gets a null model in its
            // bundle.
            mUserModel = (UserModel) intent.getSerializableExtra(PelneraConstMap.cUserModel);
        }
        // Must follow the extra read, since showFragment bundles mUserModel.
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // The language is read once here, so changing it later does not swap the shown fragment.
        setView(PelneraUserCenter.getInstance().getLanguageType());
    }

    /**
     * 设置视图
     */
    private void setView(LanguageType languageType) {
        applyCompat();
        // Set before setContentView so the inflated layout takes the dialog style.
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_account_management_main);
        buildCommonView();
        showFragment(languageType);
        setFinishOnTouchOutside(false);
    }
    /**
     * 显示首Fragment
     */
    private void showFragment(LanguageType languageType) {
        // Both branches build the same bundle and differ only in the fragment class; for example,
        // CN gives PelneraCNChangePasswordFragment.
        if (languageType == LanguageType.CN) {
            PelneraCNChangePasswordFragment fragment = new PelneraCNChangePasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PelneraConstMap.cUserModel,mUserModel);
            fragment.setArguments(bundle);
            PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, fragment);
        } else {
            PelneraChangePasswordFragment fragment = new PelneraChangePasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PelneraConstMap.cUserModel,mUserModel);
            fragment.setArguments(bundle);
            PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, fragment);
        }
    }

    /**
     * 4.4以上的兼容性
     */
    private void applyCompat() {
        // Below API 19 the window keeps its status bar; from 19 on it goes fullscreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setTitleForFragment(int stringId) {
        // Guards against calls that come before buildCommonView has run; a 0 id keeps the current
        // title.
        if(mTitleTextView != null){
            if(stringId != 0){
                mTitleTextView.setText(stringId);
            }
        }
    }

    /**
     * 构建公共视图
     */
    private void buildCommonView() {
        mBackButton = (Button) findViewById(R.id.button_uc_common_head_fragment_back);
        mCloseButton = (Button) findViewById(R.id.button_uc_common_head_fragment_close);
        mTitleTextView = (TextView) findViewById(R.id.textView_uc_common_head_fragment_title);
        // Both buttons stay visible for every fragment, since the hooks below do nothing.
        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFragment();
            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    /**
     * 回退Fragment
     */
    protected void backFragment() {
        //返回到上一个Fragment,如果不存在则直接关闭本页面
        if(!PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment(this)){
            // The pop call returned false, so there was nothing to go back to and the screen
            // closes instead.
            closeActivity();
        }
    }

    /**
     * 关闭整个Activity
     */
    protected void closeActivity(){
        this.finish();
    }

    @Override
    protected void OnBaseFragment() {

    }

    @Override
    protected void onNotBaseFragment() {

    }


}
