/*
 * Builds OkHttp requests that send a JSON string. POST puts the string in the body under the JSON
 * media type, while GET sends only the URL. getOKHttpRequest picks one by the request type set on
 * the base class, and the overloads that take a RequestBody are rejected.
 */
package com.zalbevia.android.framework.network.httprequest;

import com.zalbevia.android.framework.tools.Logger;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <pre>
 *     提交 json 串
 * </pre>
 */


public class JsonBodyRequest extends BaseRequest {

    private String TAG = "JsonBodyRequest";
    /**
     * 提交的json数据
     */
    private String mJsonData = "";

    public JsonBodyRequest() {
        // Replaces the base class's form media type, so POST bodies go out as JSON.
        setMediaType(JSON_MEDIA_TYPE);
    }

    private String getJsonData() {
        return mJsonData;
    }

    public void setJsonData(String jsonData) {
        this.mJsonData = jsonData;
    }

    @Override
    public Request getOKHttpRequest() {

        // A null request type would throw here before any branch is chosen.
        switch (getRequestType()) {
            case GET:
                return getOKHttpGetRequest();
            case POST:
                return getOKHttpPostRequest();
            default:
                Logger.error(TAG, "无法处理的网络请求:" + getRequestType().toString());
        }
        return null;
    }

    @Override
    public Request getOKHttpPostRequest() {
        Logger.debug(TAG, "Post:");
        Logger.debug(TAG, "getRequestUrl():" + getRequestUrl());
        Logger.debug(TAG, "getMediaType():" + getMediaType().toString());
        Logger.debug(TAG, "getJsonData():" + getJsonData());

        //根据不同的参数,生成Request
        RequestBody body = RequestBody.create(getMediaType(), getJsonData());
        // The body holds mJsonData as is, so the default empty string posts an empty body.
        return new Request.Builder()
                .url(getRequestUrl())
                .post(body)
                .build();
    }

    @Override
    public Request getOKHttpGetRequest() {

        // The builder below sets no method, which OkHttp treats as GET; the JSON data is only
        // logged, never sent.
        Logger.debug(TAG, "Get:");
        Logger.debug(TAG, "getRequestUrl():" + getRequestUrl());
        Logger.debug(TAG, "getMediaType():" + getMediaType().toString());
        Logger.debug(TAG, "getJsonData():" + getJsonData());

        //根据不同的参数,生成Request
        return new Request.Builder()
                .url(getRequestUrl())
                .build();
    }

    //=======================带 RequestBody 参数的请求不支持=============================

    @Override
    public Request getOKHttpRequest(RequestBody body) {

        // The HTTP service only calls the no-argument getOKHttpRequest, so these overloads throw
        // instead of accepting an outside body.
        throw new UnsupportedOperationException("Unsupported");

    }

    @Override
    public Request getOKHttpPostRequest(RequestBody body) {
        throw new UnsupportedOperationException("Unsupported");

    }

    @Override
    public Request getOKHttpGetRequest(RequestBody body) {
        throw new UnsupportedOperationException("Unsupported");
    }
}
