/*
 * Sends OkHttp requests built by a BaseRequest and retries them by that request's rules.
 * requestHttp counts the first attempt and enqueues the call. The shared callback then asks the
 * request's onFailure or onResponse whether to stop. If not, it bumps the count and passes the
 * same callback to delayRequest, which waits on a new thread and enqueues again. The count, the
 * limit and the delay all live on the BaseRequest object, and OkHttp's callback threads read and
 * change them.
 */
package com.zalbevia.android.framework.network.httpclient;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.service.FrameworkService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <pre>
 * 基本网络请求处理
 * </pre>
 */


public class BaseHttpFrameworkServiceImp implements FrameworkService {

    private String TAG = "BaseHttpFrameworkServiceImp";
    private final int ONE_ATTEMPT = 1;

    /**
     * Client used for every call; each constructor sets it once.
     */
    private OkHttpClient mOkHttpClient;

    //使用自定义okhttp
    public BaseHttpFrameworkServiceImp(OkHttpClient client) {
        new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS) // 设置链接超时时间
                .readTimeout(30, TimeUnit.SECONDS) // 设置读取超时时间
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();

        mOkHttpClient = client;
    }

    public BaseHttpFrameworkServiceImp() {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS) // 设置链接超时时间
                .readTimeout(30, TimeUnit.SECONDS) // 设置读取超时时间
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 核心请求方法
     *
     * @param baseRequest
     * @param callback
     * @return
     */
    public Call request(BaseRequest baseRequest, Callback callback) {
        // The request is rebuilt from baseRequest on each send, so a retry picks up any change
        // made to it in between.
        Request request = baseRequest.getOKHttpRequest();
        Call call = mOkHttpClient.newCall(request);

        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        call.enqueue(callback);
        return call;
    }

    /**
     * 封装后的请求方法
     *
     * @param baseRequest
     */
    public void requestHttp(final BaseRequest baseRequest) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                int totalRequestTime = baseRequest.getTotalRequestTime();
                int maxRequestTime = baseRequest.getMaxRequestTime();
                long delayTime = baseRequest.getDelayTime();

                // With the default limit of 1, the first result is already final. With a limit of
                // 3, send 1 sees count 1, send 2 sees 2, and send 3 sees 3 and is final, so there
                // are at most three sends.
                boolean isFinal = false;
                if (totalRequestTime >= maxRequestTime) {
                    isFinal = true;
                }

                // Once isFinal is true, the loop stops whatever the callback returns. The counter is
                // reset so the request object can be sent again from zero.
                if (baseRequest.onFailure(call, e, isFinal) || isFinal) {
                    baseRequest.clearTotalRequestTime();
                    return;
                }

                baseRequest.addTotalRequestTime(ONE_ATTEMPT);

                delayRequest(baseRequest, this, delayTime);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int totalRequestTime = baseRequest.getTotalRequestTime();
                int maxRequestTime = baseRequest.getMaxRequestTime();
                long delayTime = baseRequest.getDelayTime();

                boolean isFinal = false;
                if (totalRequestTime >= maxRequestTime) {
                    isFinal = true;
                }

                // A response that did arrive is also sent again if the callback returns false and
                // the limit is not yet reached.
                if (baseRequest.onResponse(call, response, isFinal) || isFinal) {
                    baseRequest.clearTotalRequestTime();
                    return;
                }

                baseRequest.addTotalRequestTime(ONE_ATTEMPT);

                delayRequest(baseRequest, this, delayTime);
            }
        };

        // Counts the first send before it happens, so the callbacks see 1 on the first result.
        baseRequest.addTotalRequestTime(ONE_ATTEMPT);

        request(baseRequest, callback);
    }

    /**
     * 延时请求
     *
     * @param baseRequest
     * @param callback
     * @param delay       延时 单位ms
     */
    private void delayRequest(final BaseRequest baseRequest, final Callback callback, final long delay) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // delay is in milliseconds; the wait blocks only this new thread, not the
                    // caller or OkHttp.
                    Thread.sleep(delay);

                    request(baseRequest, callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    // An interrupt is reported through the same callback with a null Call, so it
                    // goes through the retry logic like a network failure.
                    callback.onFailure(null, new IOException("InterruptedException"));
                }
            }
        }).start();
    }
}
