/*
 * Abstract download base: each download call fires onBegin, then sends a new CommonDownLoadRequest
 * for the url with the current delay (3000 by default) and maximum try count (3 by default), so
 * setter changes affect only later downloads.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.CommonDownLoadRequest;

/**
 * 描述：文件下载基类
 */
public abstract class CommonDownLoadAction extends BaseHttpAction implements AndroidReference {
    private long delay = 1000 * 3;

    private int maxTryTimes = 3;

    public void download(String url) {
        onBegin();

        CommonDownLoadRequest request = new CommonDownLoadRequest(url);
        request.setDelayTime(delay);
        request.setMaxRequestTime(maxTryTimes);
        requestHttp(request);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMaxTryTimes(int maxTryTimes) {
        this.maxTryTimes = maxTryTimes;
    }
}
