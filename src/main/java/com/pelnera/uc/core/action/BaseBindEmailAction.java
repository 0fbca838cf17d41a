package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.model.UserModel;

/**
 * 绑定邮箱策略基类
 * 注：任何第三方平台绑定邮箱的逻辑均可集成此类，如Google，Facebook，Twitter绑定邮箱
 */

public abstract class BaseBindEmailAction extends BaseUserModelAction implements AndroidReference {
    /**
     * 绑定邮箱，可根据自己需求进行打开相应的登录界面
     *
     * @param userModel
     */
    public abstract void bindEmail(UserModel userModel);
}
