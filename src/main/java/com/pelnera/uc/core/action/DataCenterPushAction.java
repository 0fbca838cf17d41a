/*
 * Pushes tracking events to the data center. Each public event method builds its JSON through the
 * DataCenterService singleton and hands it to push, which sends it on the one shared request. No
 * begin, success or error callbacks fire. A failure only prints the stack trace, and a response is
 * only logged: at info level with the pushed JSON when the parsed bean is null or has an empty
 * status, and at debug level with the status otherwise.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.model.TrackEventBean;
import com.pelnera.uc.core.request.DataCenterPushRequest;
import com.pelnera.uc.core.service.DataCenterService;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.StringCheckUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DataCenterPushAction extends BaseHttpAction {

    private final String TAG = "DataCenterPushAction";
    private DataCenterPushRequest request;

    /**
     * Holds the JSON of the most recent push, so the info log shows the latest pushed event even
     * when several pushes are in flight.
     */
    private String requestJson = "";

    private TrackEventBean eventBean;

    public DataCenterPushAction() {
        request = new DataCenterPushRequest();
    }

    public void clientActivate(String deviceId) {
        String json = DataCenterService.getInstance().getClientActivateJsonData(deviceId);
        push(json);
    }

    private void push(String json) {
        requestJson = json;
        if (request == null) {
            request = new DataCenterPushRequest();
        }

        request.setJsonData(requestJson);
        requestHttp(request);
    }

    public String getRequestJson() {
        return requestJson;
    }

    public void userLogin(String uid, String deviceId) {
        String json = DataCenterService.getInstance().getGameCenterLoginJsonData(uid, deviceId);
        push(json);
    }

    /**
     * Passes roleId before roleName, the reverse of this method's parameter order.
     */
    public void createRole(String roleName, String roleId) {
        String json = DataCenterService.getInstance().getCreateRoleJsonData(roleId, roleName);
        push(json);
    }

    public void purchase(String orderId, String productId, String price) {
        String json = DataCenterService.getInstance().getPurchaseJsonData(orderId, productId, price);
        push(json);
    }

    public void levelUp(String roleId, String roleLevel) {
        String json = DataCenterService.getInstance().getLevelUpJsonData(roleId, roleLevel);
        push(json);
    }

    public void userSign(String packageName, String newToken) {
        String json = DataCenterService.getInstance().getUserSign(packageName, newToken);
        push(json);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        e.printStackTrace();
        return false;
    }

    /**
     * Returns false when the bean or its status is missing, and true otherwise.
     */
    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        eventBean = UserModelService.HandlerBaseResultBean(response, TrackEventBean.class);

        if (eventBean == null || StringCheckUtil.isNullOrEmpty(eventBean.status)) {
            Logger.info(TAG, "push error ,json : " + getRequestJson());
            return false;
        } else {
            Logger.debug(TAG, "push status : " + eventBean.status);
        }

        return true;
    }
}
