/*
 * Hosts the account-management flow, whose first fragment is named by the intent's "StartFragment"
 * string extra; a missing or unknown name logs a warning and finishes. It also keeps its title
 * view and close button in static fields so that static HideTitle and ShowTitle can toggle them
 * from outside. onDestroy clears those fields when they still belong to this instance. Back and
 * close stay visible on every fragment.
 */
package com.pelnera.uc.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalbevia.android.framework.tools.Logger;
import com.sanbao.uc.R;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.fragment.PelneraManagementMainFragment;
import com.pelnera.uc.fragment.cn.PelneraCNManagementMainFragment;

/**
 * UserCenterManagerActivity
 *
 * @Description: 用户中心管理Activity
 */
public class UserCenterManagerActivity extends BaseUserCenterActivity {
    /**
     * TAG
     */
    private static final String TAG = UserCenterManagerActivity.class.getSimpleName();

    /**
     * 标题TextView
     */
    private TextView titleTextView;

    /**
     * 标题TextView
     */
    private static TextView staticTitleTextView;

    private Button backButton;
    private Button closeButton;
    /**
     * These static copies hold the views of the most recently created instance until it is
     * destroyed, so the static HideTitle and ShowTitle act on that instance only.
     */
    private static Button staticCloseButton;

    /**
     * 隐藏标题
     */
    public static void HideTitle(){
        // Needs a live instance: both static views are set in buildCommonView, cleared in
        // onDestroy, and null outside that window.
        staticTitleTextView.setVisibility(View.INVISIBLE);
        staticCloseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示标题
     */
    public static void ShowTitle(){
        // Reverses HideTitle and has the same need for a live instance.
        staticTitleTextView.setVisibility(View.VISIBLE);
        staticCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same container id as the change-password and real-name screens, which use the same
        // layout.
        setMainFragmentResID(R.id.uc_account_management_main_common_fragment);
        setView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static copies let go of this instance's views, unless a newer instance set its own.
        if (staticCloseButton == closeButton) {
            staticCloseButton = null;
            staticTitleTextView = null;
        }
    }

    /**
     * 设置视图
     */
    private void setView() {
        applyCompat();
        setTheme(R.style.PelneraDialog);
        setContentView(R.layout.uc_account_management_main);
        buildCommonView();
        showFragment();
        setFinishOnTouchOutside(false);
    }

    /**
     * 显示首Fragment
     */
    private void showFragment() {
        // Matched by exact string: for example, "PelneraCNManagementMainFragment" starts the CN
        // variant, while any other value, including one that differs only in case, closes the
        // screen.
        String param = this.getIntent().getStringExtra("StartFragment");
        //如果未指定,关闭页面
        if(param == null){
            Logger.warning(TAG,"Not specified fragment");
            // finish does not stop setView, which still runs setFinishOnTouchOutside after this
            // returns.
            closeActivity();
        }else{
            if(param.equals("PelneraManagementMainFragment")){
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, new PelneraManagementMainFragment());
            }else if(param.equals("PelneraCNManagementMainFragment")){
                PelneraFragmentManager.getInstance().startBaseUserCenterActivityFragment(this, new PelneraCNManagementMainFragment());
            }else{ //未知Fragment，关闭页面
                Logger.warning(TAG,"Not specified fragment:"+param);
                closeActivity();
            }
        }
    }

    @Override
    public void setTitleForFragment(int stringId) {
        // Null only before buildCommonView has run; a 0 id keeps the current title.
        if(titleTextView != null){
            if(stringId != 0){
                titleTextView.setText(stringId);
            }
        }

    }

    @Override
    protected void OnBaseFragment() {
        // Both hooks set the same state, so the header does not change with stack depth.
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNotBaseFragment() {
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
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
     * 构建公共视图
     */
    private void buildCommonView() {
        backButton = (Button) findViewById(R.id.button_uc_common_head_fragment_back);
        closeButton = (Button) findViewById(R.id.button_uc_common_head_fragment_close);
        // Looked up again by the same id, so the static and instance fields refer to the same
        // view; onDestroy relies on this when comparing.
        staticCloseButton = (Button) findViewById(R.id.button_uc_common_head_fragment_close);
        titleTextView = (TextView) findViewById(R.id.textView_uc_common_head_fragment_title);
        staticTitleTextView = (TextView) findViewById(R.id.textView_uc_common_head_fragment_title);
        // Back pops one fragment via PelneraFragmentManager; its boolean result is not used here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFragment();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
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
