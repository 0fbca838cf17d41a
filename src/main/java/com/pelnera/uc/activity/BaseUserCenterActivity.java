/*
 * Base for the user-center screens. It wraps the context in the SDK's chosen language. It forwards
 * activity results first to PelneraUserCenter's third-platform handler and then to whatever
 * fragment sits in the container set by setMainFragmentResID. On each back-stack change of the
 * framework FragmentManager it finishes when the stack is empty, calls OnBaseFragment or
 * onNotBaseFragment, and applies a non-zero title through setTitleForFragment. Subclasses must set
 * the container id for forwarding and titles to work; until then it stays 0.
 */
package com.pelnera.uc.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraFragmentManager;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.intenal.BaseContextWrapper;

/**
 *
 * 基础用户中心Activity<br/>(主要注意Fragment Stack的变化)
 * <br/>用于解决多Fragment的Activity（如LoginActivity，ManageActivity）在Activity的onActivityResult无法转发到指定子Fragment的问题
 *
 * Activity基类<br/>（主要用于配置SDK语言）
 * 
 */
public abstract class BaseUserCenterActivity extends FragmentActivity {
    /**
     * 主内容Fragment资源ID
     */
    private int mMainFragmentResID = 0;

    /** 日志的TAG */
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, so subclasses that call super.onCreate first already have the listener
        // before they add their first fragment.
        addOnBackStackChangedListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 仅转发第三方处理结果到开放平台
        PelneraUserCenter.getInstance().onActivityResultThirdPlatform(requestCode, resultCode, data);
        // 0 is the unset default; the third-platform forwarding above has already run either way.
        if(mMainFragmentResID == 0){
            Logger.info(TAG,"Unset main fragment resource id,so can't forward to fragment onActivityResult");
            return;
        }
        // 转发到指定对应的Fragment
        Fragment fragment = this.getFragmentManager().findFragmentById(mMainFragmentResID);
        // If the container is empty, the result is dropped without a log line.
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
            Logger.info(TAG,"Forward to fragment:"+fragment.getClass().getSimpleName()+" onActivityResult");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // attachBaseContext runs before onCreate, so the language must already be set in
        // PelneraUserCenter when the activity starts; resources then resolve in that locale.
        super.attachBaseContext(BaseContextWrapper.changeLanguage(newBase, PelneraUserCenter.getInstance().getLocaleLanguage()));
    }

    /**
     * 添加FragmentBackStack变化监听
     */
    protected void addOnBackStackChangedListener(){
        this.getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                onFragmentBackStackChanged();
            }
        });
    }

    public int getMainFragmentResID() {
        return mMainFragmentResID;
    }

    public void setMainFragmentResID(int mainFragmentResID) {
        this.mMainFragmentResID = mainFragmentResID;
    }

    /**
     *
     * Fragment BackStack变化回调方法:<br/>
     *
     * 关闭Activity.<br/>
     *
     * 根据是否为Fragment被调整Title.<br/>
     *
     * 回调目标回调方法.<br/>
     */
    protected void onFragmentBackStackChanged(){
        //如果栈顶没有Fragment。则关闭Activity
        if(PelneraFragmentManager.getInstance().isEmptyBackStackEntry(getFragmentManager())){
            // finish does not return early, so the hooks and the title update below still run on
            // the closing activity.
            finish();
        }

        //根据是否为基准Fragment回调对应方法
        if(PelneraFragmentManager.getInstance().isOnBaseFragment(getFragmentManager())){
            OnBaseFragment();
        }else{
            onNotBaseFragment();
        }

        //设置当前Fragment的标题
        if(PelneraFragmentManager.getInstance().getCurrentFragmentTitle(this,mMainFragmentResID) != 0){
            // 0 means no title, so the subclass is not called; the lookup is done a second time
            // for the value passed.
            setTitleForFragment(
                    PelneraFragmentManager.getInstance().getCurrentFragmentTitle(this,mMainFragmentResID));
        }
    }

    /**
     * 处于最底下不可后退的Fragment界面时显示
     */
    protected abstract void OnBaseFragment();

    /**
     * 处于可后退的Fragment界面时显示
     */
    protected abstract void onNotBaseFragment();

    /**
     * 设置当前Fragment的标题
     */
    public abstract void setTitleForFragment(int stringId);

}
