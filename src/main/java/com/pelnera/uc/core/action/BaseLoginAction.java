package com.pelnera.uc.core.action;

import android.content.Intent;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;

/**
 * 登录操作基类，提供了几个常用的登录方法
 * 注：任何第三方平台的登录逻辑均可集成此类，如Google，Facebook，Twitter登录
 */
public abstract class BaseLoginAction extends BaseUserModelAction implements AndroidReference {
    /**
     * login第三方平台方法
     * @param userModel
     */
    public abstract void login(UserModel userModel);

    /**
     * logout第三方平台方法
     */
    public abstract void logOut();

    /**
     * 取消登录平台
     */
    public abstract void cancel();

    /**
     * 第三方平台登录成功或失败后回调函数
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
