/*
 * Sends analytics events. Each public method asks DataCenterService for a URL built from its
 * arguments and passes it to push, which wraps it in a TrackingDataRequest with a fixed delay and
 * attempt limit. Results are only logged, and nothing is reported back to the caller.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.request.TrackingDataRequest;
import com.pelnera.uc.core.service.DataCenterService;
import com.pelnera.uc.core.util.StringCheckUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PelneRaTrackingDataAction extends BaseHttpAction {

    private final String TAG = "PelneRaTrackingDataAction";

    /**
     * Passed to every request as its delay time, and maxTryTimes as its maximum request count.
     * Nothing in this class changes either value.
     */
    private long delay = 3000;
    private int maxTryTimes = 3;

    private void push(String url) {
        // A null or empty URL is logged and dropped without sending, so an event whose URL could
        // not be built ends there with no request.
        if (StringCheckUtil.isNullOrEmpty(url)) {
            Logger.error(TAG + " url null");
            return;
        }
        // A new request is created for each event, so events sent close together don't share or
        // overwrite one request object.
        TrackingDataRequest request = new TrackingDataRequest(url);
        request.setDelayTime(delay);
        request.setMaxRequestTime(maxTryTimes);
        requestHttp(request);
    }

    /**
     * 玩家登陆事件统计
     */
    public void userLogin(String openId, String udid) {
        String url = DataCenterService.getInstance().getGameCenterLoginParams(openId, udid);
        push(url);
    }

    /**
     * 用户登陆数据上报
     */
    public void userLoginPlatform(final String openId, final String udid,final String uid, final String zoneId, final String name, final String level) {
        String url = DataCenterService.getInstance().getUserLoginParamsPlatform(openId,udid,uid,zoneId,name,level);
        push(url);
    }

    /**
     * 玩家角色信息统计
     */
    public void createRole(final String openId, final String udid) {
        String url = DataCenterService.getInstance().getCreateRoleParams(openId,udid);
        push(url);
    }

    /**
     * 游戏数据上报
     */
    public void purchase(final String openId, final String amount, final String currency, final String udid, final String productId, final String productName) {
        String url = DataCenterService.getInstance().getPurchaseParams(openId,amount,currency,udid,productId,productName);
        push(url);
    }

    /**
     * 自定义事件上报
     */
    public void trackEvent(final String eventName, final String eventKey, final String eventValue) {
        String url = DataCenterService.getInstance().getEventParams(eventName,eventKey,eventValue);
        push(url);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        // Failures are only printed, on every attempt, and the method always returns false.
        e.printStackTrace();
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        // Only status 200 counts as success. Other 2xx codes pass isSuccessful but still fall to
        // the error log, so a 204 response, for example, returns false.
        if (response.isSuccessful() && response.code() == 200) {
            Logger.info(TAG, "pelnera tracking data success : ");
            return true;
        } else {
            Logger.info(TAG, "pelnera tracking data error ,json : ");
        }
        return false;
    }
}
