/*
 * Shows the user agreement as a single fragment in a dialog-styled activity with no way out from
 * the header: back and close buttons are hidden, the back key is ignored and touches outside do
 * not finish it, so leaving is up to the fragment.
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
import com.pelnera.uc.fragment.PelneraUserAgreementFragment;

/**
 * UserAgreementActivity
 *
 * @Description: 用户协议Activity
 */
public class UserAgreementActivity extends BaseUserCenterActivity {
    /**
     * 标题TextView
     */
    private TextView mTitleTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setView so the container id is known when the first fragment is started.
        setMainFragmentResID(R.id.uc_user_agreement_main_common_fragment);
        setView();
    }

    /**
     * 设置视图
     */
    private void setView() {
        applyCompat();
        // Applied before setContentView so the inflated layout takes the dialog style.
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_user_agreement_main);
        // Must precede showFragment, because setTitleForFragment uses mTitleTextView without a
        // null check.
        buildCommonView();
        showFragment();
        setFinishOnTouchOutside(false);
    }

    /**
     * 4.4以上的兼容性
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // The status bar is hidden only from API 19 on; older devices keep the window as is.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示首Fragment
     */
    private void showFragment() {
        PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, new PelneraUserAgreementFragment());
    }

    @Override
    public void setTitleForFragment(int stringId) {
        // A 0 id leaves the previous title in place.
        if (stringId != 0) {
            mTitleTextView.setText(stringId);
        }
    }

    /**
     * 构建公共视图
     */
    private void buildCommonView() {
        Button mBackButton = (Button) findViewById(R.id.button_uc_common_head_fragment_back);
        Button mCloseButton = (Button) findViewById(R.id.button_uc_common_head_fragment_close);
        mTitleTextView = (TextView) findViewById(R.id.textView_uc_common_head_fragment_title);
        mBackButton.setVisibility(View.INVISIBLE);
        mCloseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 回退Fragment
     */
    protected void backFragment() {
        //返回到上一个Fragment
        PelneraFragmentManager.getInstance().backBaseUserCenterLoginActivityFragment(this);
    }

    /**
     * super is not called, so the key neither pops a fragment nor finishes.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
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
