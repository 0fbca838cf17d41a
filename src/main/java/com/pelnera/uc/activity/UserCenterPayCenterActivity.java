/*
 * Hosts the pay center, which exists only for the CN language; any other language finishes the
 * activity straight away without building a view. For CN it starts PelneraCNPayCenterFragment. It
 * passes on the intent's "StartFragment" bundle as the fragment's arguments when that bundle holds
 * the pay info model. Header buttons follow the stack: only close on the base fragment, only back
 * on deeper ones.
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
import com.pelnera.uc.fragment.cn.PelneraCNPayCenterFragment;

/**
 * 支付中心Activity
 *
 * @Description: 用户中心支付Activity
 */
public class UserCenterPayCenterActivity extends BaseUserCenterActivity {
    /**
     * 标题TextView
     */
    private TextView mTitleTextView;
    private Button mBackButton;
    private Button mCloseButton;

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
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        LanguageType languageType = PelneraUserCenter.getInstance().getLanguageType();
        if (languageType == LanguageType.CN) {
            // Set before setNormalView so the container id matches the _cn layout it inflates.
            setMainFragmentResID(R.id.uc_pay_center_main_common_fragment_cn);
            setNormalView();
        } else {
            // No layout, views or fragment are set up on this path; the activity just ends.
            finish();
        }
    }

    /**
     * 设置视图
     */
    private void setNormalView() {
        applyCompat();
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_pay_center_main_cn);
        // Runs before the fragment starts, because the hooks and setTitleForFragment use these
        // views without null checks.
        buildCommonView();
        PelneraCNPayCenterFragment cnPayCenterFragment = new PelneraCNPayCenterFragment();
        //设置参数
        Intent intent = this.getIntent();
        // Here "StartFragment" carries a Bundle, not a fragment name as in the management screen;
        // it is null when the extra is absent.
        Bundle startFragmentBundle = intent.getBundleExtra("StartFragment");
        // The whole bundle is passed on, but only when it holds the pay info model. Otherwise the
        // fragment gets no arguments at all.
        if (startFragmentBundle != null && startFragmentBundle.containsKey(PelneraConstMap.cPayInfoModel)) {
            // For example, a bundle holding cPayInfoModel plus other keys is handed over whole,
            // extra keys included.
            cnPayCenterFragment.setArguments(startFragmentBundle);
        }
        //显示Fragment
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, cnPayCenterFragment);
        setFinishOnTouchOutside(false);
    }

    /**
     * 4.4以上的兼容性
     */
    private void applyCompat() {
        // Fullscreen only from API 19 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
