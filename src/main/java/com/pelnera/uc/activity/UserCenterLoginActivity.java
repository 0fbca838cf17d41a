/*
 * Hosts the login flow, picking layout, container id and first fragment by the SDK language. CN
 * uses the _cn layout and container with PelneraCNLoginMainFragment; any other language uses the
 * general ones with PelneraLoginMainFragment. Header buttons follow the back stack through the
 * base hooks: only close on the base fragment, only back on deeper ones. The buttons must exist
 * before the first fragment starts, which setCNView and setView ensure by calling buildCommonView
 * first.
 */
package com.pelnera.uc.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.fragment.PelneraLoginMainFragment;
import com.pelnera.uc.fragment.cn.PelneraCNLoginMainFragment;

/**
 * UserCenterLoginActivity
 *
 * @Description: 用户中心登录Activity
 */
public class UserCenterLoginActivity extends BaseUserCenterActivity {
    /**
     * 标题TextView
     */
    private TextView mTitleTextView;
    private Button mBackButton;
    private Button mCloseButton;

    @Override
    protected void OnBaseFragment() {
        // On the bottom fragment there is nothing to go back to, so only close is offered.
        mBackButton.setVisibility(View.INVISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNotBaseFragment() {
        // Deeper fragments swap close for back, so the user returns step by step.
        mBackButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // 根据语言显示列表
        LanguageType languageType = PelneraUserCenter.getInstance().getLanguageType();
        // The container id has to match the layout chosen next, since the base class finds the
        // current fragment by this id for results and titles.
        if (languageType == LanguageType.CN) {
            setMainFragmentResID(R.id.uc_account_login_main_common_fragment_cn);
            setCNView(languageType);
        } else {
            setMainFragmentResID(R.id.uc_account_login_main_common_fragment);
            setView(languageType);
        }
    }

    /**
     * 设置国服视图
     */
    private void setCNView(LanguageType languageType) {
        applyCompat();
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_account_login_main_cn);
        // Runs before showFragment because the hooks and setTitleForFragment use these views
        // without null checks.
        buildCommonView();
        showFragment(languageType);
        setFinishOnTouchOutside(false);

    }

    /**
     * 设置国际视图
     */
    private void setView(LanguageType languageType) {
        applyCompat();
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_account_login_main);
        buildCommonView();
        showFragment(languageType);
        setFinishOnTouchOutside(false);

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

    /**
     * 显示首Fragment
     */
    private void showFragment(LanguageType languageType) {
        // languageType arrives from initView unchanged, so this branch always matches the layout
        // set up there; for example, CN shows PelneraCNLoginMainFragment in the _cn layout.
        if (languageType == LanguageType.CN) {
            PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, new PelneraCNLoginMainFragment());
        } else {
            PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, new PelneraLoginMainFragment());
        }

    }

    @Override
    public void setTitleForFragment(int stringId) {
        if(stringId != 0) {
            mTitleTextView.setText(stringId);
        }
    }

    /**
     * 构建公共视图
     */
    private void buildCommonView() {
        mBackButton = (Button) findViewById(R.id.button_uc_common_head_fragment_back);
        mCloseButton = (Button) findViewById(R.id.button_uc_common_head_fragment_close);
        mTitleTextView = (TextView) findViewById(R.id.textView_uc_common_head_fragment_title);
        // Back pops one fragment via PelneraFragmentManager; its boolean result is not used here.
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
        //返回到上一个Fragment
        PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment(this);
    }

    /**
     * 关闭整个Activity
     */
    protected void closeActivity(){
        this.finish();
    }
}
