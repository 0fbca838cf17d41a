package com.pelnera.uc.listener;

public interface CustomPopWindowResultListener {

    /**
     * 加载反馈结果
     * @param feedback the feedback
     */
    void onDataResult(String feedback);
}
