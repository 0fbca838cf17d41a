package com.zalbevia.android.framework.action.callback;

import com.zalbevia.android.framework.action.BaseAction;

/**
 * Receives an action's lifecycle events; BaseAction calls each one on the main thread, and
 * onFinish follows onSuccess, onCancel or onError.
 */
public interface BaseActionResultCallBack {

    /**
     * 操作开始执行
     */
    void onBegin(BaseAction baseAction);

    /**
     * 操作错误无法继续执行
     */
    void onError(BaseAction baseAction);

    /**
     * 操作取消执行
     */
    void onCancel(BaseAction baseAction);

    /**
     * 操作执行完成
     */
    void onFinish(BaseAction baseAction);

    /**
     * 操作执行成功
     */
    void onSuccess(BaseAction baseAction);

}
