/*
 * Lets an action send HTTP requests through the framework's registered HTTP service and receive
 * the results itself, because it also implements the request result callback. The service is
 * looked up once in the constructor.
 */
package com.zalbevia.android.framework.action;

import com.zalbevia.android.framework.network.callback.BaseRequestResultCallBack;
import com.zalbevia.android.framework.network.httpclient.BaseHttpFrameworkServiceImp;
import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.service.FrameworkServiceManage;

/**
 * 用于处理网络请求执行结果回调的Action。网络请求通过框架中注册的
 * 网络服务完成，因此这些Action不需要关心底层网络的具体实现方式。
 */
public abstract class BaseHttpAction extends BaseAction implements BaseRequestResultCallBack {

    private BaseHttpFrameworkServiceImp mBaseHttpFrameworkServiceImp;

    public BaseHttpAction() {
        mBaseHttpFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.BASE_HTTP_SERVICE);
    }


    /**
     * 网络请求处理实现
     */
    protected void requestHttp(BaseRequest baseRequest) {
        // Registering this action as the request callback before sending routes the request's
        // results back to this instance.
        baseRequest.setBaseRequestResultCallBack(BaseHttpAction.this);
        if (mBaseHttpFrameworkServiceImp == null) {
            // Falls back to the manager's static field when the constructor's lookup returned
            // null.
            mBaseHttpFrameworkServiceImp = FrameworkServiceManage.mHttpFrameworkServiceImp;
        }
        mBaseHttpFrameworkServiceImp.requestHttp(baseRequest);
    }

}
