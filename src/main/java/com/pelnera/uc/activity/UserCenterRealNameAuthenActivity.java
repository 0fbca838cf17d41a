/*
 * Opens the CN real-name verification fragment for the UserModel from the intent extra cUserModel,
 * with no language check, and hands the model on in the fragment's argument bundle. Header buttons
 * follow the stack: only close on the base fragment, only back deeper in. Back pops one fragment
 * and closes the screen when nothing is popped.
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
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.fragment.cn.PelneraCNManagementRealNameFragment;

/**
 * UserCenterRealNameAuthenActivity
 *
 * @Description: 用户中心实名认证Activity
 */
public class UserCenterRealNameAuthenActivity extends BaseUserCenterActivity {
    /**
     * 标题TextView
     */
    private TextView mTitleTextView;
    private Button mBackButton;
    private Button mCloseButton;

    private UserModel mUserModel;

    @Override
    protected void OnBaseFragment() {
        // Bottom fragment: there is nothing to go back to, so only close is shown.
        mBackButton.setVisibility(View.INVISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNotBaseFragment() {
        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same container id and layout as the change-password screen.
        setMainFragmentResID(R.id.uc_account_management_main_common_fragment);
        // 绑定参数
        Intent intent = getIntent();
        if(intent != null){
            // Null when the extra is absent; the fragment then receives a null model.
            mUserModel = (UserModel) intent.getSerializableExtra(PelneraConstMap.cUserModel);
        }
        // Called after the extra is read, since showFragment bundles mUserModel.
        setView();
    }

    /**
     * 设置视图
     */
    private void setView() {
        applyCompat();
        // Set before setContentView so the inflated layout takes the dialog style.
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_account_management_main);
        // Runs before showFragment, because the hooks use the buttons without null checks.
        buildCommonView();
        showFragment();
        setFinishOnTouchOutside(false);
    }

    /**
     * 显示首Fragment
     */
    private void showFragment() {
        PelneraCNManagementRealNameFragment fragment = new PelneraCNManagementRealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PelneraConstMap.cUserModel,mUserModel);
        fragment.setArguments(bundle);
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, fragment);
    }

    /**
     * 4.4以上的兼容性
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Fullscreen only from API 19 on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setTitleForFragment(int stringId) {
        // Null only before buildCommonView has run; a 0 id keeps the current title.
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
            // closes.
            closeActivity();
        }
    }

    /**
     * 关闭整个Activity
     */
    protected void closeActivity(){
        this.finish();
    }
}
