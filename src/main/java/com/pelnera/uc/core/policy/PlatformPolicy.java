/*
 * Third-party platform contract: init with an Activity, then log in through a PassportLoginAction,
 * log out, report a version string and receive activity results.
 */
package com.pelnera.uc.core.policy;

import android.app.Activity;
import android.content.Intent;

import com.pelnera.uc.core.action.PassportLoginAction;

public interface PlatformPolicy {

    /** 初始化第三方平台 提供上下文 */
    void init(Activity activity);

    /** 登录 */
    void login(PassportLoginAction loginAction);

    /** 登出 */
    void logout();

    /** 返回第三方平台的版本号 */
    String version();

    /** 返回数据 */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
