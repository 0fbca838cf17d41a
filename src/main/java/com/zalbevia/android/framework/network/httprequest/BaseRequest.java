package com.zalbevia.android.framework.network.httprequest;

import com.zalbevia.android.framework.network.callback.BaseRequestResultCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <pre>
 * 网络请求的基本写法
 * </pre>
 */


public abstract class BaseRequest {

    private String TAG = "BaseRequest";

    public static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    public static final String WWW_FORM_MEDIA_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * 网络请求类型
     */
    public enum RequestType {
        GET,
        POST,
    }

    /**
     * 网络请求地址
     */
    private String mRequestUrl = "";

    /**
     * 网络请求类型
     */
    private RequestType mRequestType = RequestType.GET;
    /**
     * 网络提交类型
     */
    private MediaType mMediaType = MediaType.parse(WWW_FORM_MEDIA_TYPE);

    //网络请求结果回调
    private BaseRequestResultCallBack mBaseRequestResultCallBack;

    //统计当前重新请求次数
    private int totalRequestTime = 0;
    //统计最大重新请求次数
    private int maxRequestTime = 1;
    //延时去请求网络,单位ms 毫秒
    private long delayTime = 0;

    /**
     * 获取当前统计的重新请求次数
     */
    public int getTotalRequestTime() {
        return totalRequestTime;
    }

    /**
     * 清除当前统计的重新请求次数
     */
    public void clearTotalRequestTime() {
        totalRequestTime = 0;
    }

    /**
     * 获取最大的重新请求次数
     */
    public int getMaxRequestTime() {
        return maxRequestTime;
    }

    /**
     * Adds the given amount, rather than setting it.
     */
    public void addTotalRequestTime(int totalRequestTime) {
        this.totalRequestTime += totalRequestTime;
    }

    /**
     * 获取延时请求时间 ms 毫秒
     */
    public long getDelayTime() {
        return delayTime;
    }

    /**
     * 设置最大请求次数
     */
    public void setMaxRequestTime(int maxRequestTime) {
        this.maxRequestTime = maxRequestTime;
    }

    /**
     * 设置延时请求时间 ms 毫秒
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 设置网络请求结果回调
     */
    public void setBaseRequestResultCallBack(BaseRequestResultCallBack baseRequestResultCallBack) {
        this.mBaseRequestResultCallBack = baseRequestResultCallBack;
    }

    /**
     * 禁止直接实例化 BaseRequest ,不在外部实例化 BaseRequest
     */
    protected BaseRequest() {
    }

    /**
     * 根据不同的参数,生成Request
     * 适合 Get Post
     * 可重载，最根本的
     *
     * @return 生成的Request
     */
    public abstract Request getOKHttpRequest();

    /**
     * 根据不同的参数,生成Request
     * 适合 Get Post 参数
     * 可重载
     *
     * @param body
     * @return 生成的Request
     */
    public abstract Request getOKHttpRequest(RequestBody body);

    /**
     * 获取 Post 的Request
     *
     * @return Post提交的Request
     */
    public abstract Request getOKHttpPostRequest();

    /**
     * 获取 Post 的Request
     *
     * @return Post提交的Request
     */
    public abstract Request getOKHttpPostRequest(RequestBody body);

    /**
     * 获取 Get 的Request
     *
     * @return Get提交的Request
     */
    public abstract Request getOKHttpGetRequest();

    /**
     * 获取 Get 的Request
     *
     * @return Get提交的Request
     */
    public abstract Request getOKHttpGetRequest(RequestBody body);

    protected RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * 设置网络请求方式
     *
     * @param requestType
     */
    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    protected String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * 设置网络访问地址
     *
     * @param requestUrl
     */
    public void setRequestUrl(String requestUrl) {
        this.mRequestUrl = requestUrl;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    /**
     * MediaType.parse returns null for a string it cannot parse.
     */
    protected void setMediaType(String mediaType) {
        this.mMediaType = MediaType.parse(mediaType);
    }

    /**
     * 请求失败回调
     *
     * @param call    请求
     * @param e       错误异常
     * @param isFinal 是否为最终的回调,如果是最终回调,设置为false无效
     * @return 是否已经操作完,true则不再重新进行请求
     */
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        //1.1.返回false 则重新请求
        //1.2.返回true 则结束请求

        if (mBaseRequestResultCallBack == null) {
            // With no result callback set, the loop ends after the first failure and never
            // retries.
            return true;
        }
        return mBaseRequestResultCallBack.onFailure(call, e, isFinal);
    }

    /**
     * 请求成功回调
     *
     * @param call     请求
     * @param response 请求 回应
     * @param isFinal  是否为最终的回调,如果是最终回调,设置为false无效
     * @return 是否已经操作完,true则不再重新进行请求
     */
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        //2.1.返回false 则重新请求
        //2.2.返回true 则结束请求

        if (mBaseRequestResultCallBack == null) {
            // With no result callback set, the first response ends the loop.
            return true;
        }
        return mBaseRequestResultCallBack.onResponse(call, response, isFinal);
    }
}
