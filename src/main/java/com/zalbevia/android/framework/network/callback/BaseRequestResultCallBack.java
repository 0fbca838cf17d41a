package com.zalbevia.android.framework.network.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <pre>
 *     该接口用于操作网络请求的结果
 * </pre>
 */


public interface BaseRequestResultCallBack {

    /**
     * 请求失败回调
     *
     * @param call    请求
     * @param e       错误异常
     * @param isFinal 是否为最终的回调,如果是最终回调,设置为false无效
     * @return 是否已经操作完,true则不再重新进行请求
     */
    boolean onFailure(Call call, IOException e, boolean isFinal);

    /**
     * 请求成功回调
     *
     * @param call     请求
     * @param response 请求 回应
     * @param isFinal  是否为最终的回调,如果是最终回调,设置为false无效
     * @return 是否已经操作完,true则不再重新进行请求
     */
    boolean onResponse(Call call, Response response, boolean isFinal);
}
