/*
 * Turns an OkHttp response into a result bean of the requested class. A null response, an
 * unsuccessful or non-200 response, or a missing body each produce a fresh instance carrying the
 * network-connect error code, built through the framework's class-load service. A body that Gson
 * cannot map, or maps to null, produces one with the data-analysis error code instead. A
 * successfully parsed bean has analyseData called before it is returned.
 */
package com.pelnera.uc.core.service;

import com.google.gson.Gson;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.model.BaseResultBean;
import com.pelnera.uc.core.util.MsgCode;

import okhttp3.Response;
import okhttp3.ResponseBody;

class ResponseService {
    private static String TAG = "ResponseService";

    static  <T extends BaseResultBean> T getResponseResult(Response response, Class<? extends BaseResultBean> cls) {
        ClassLoadFrameworkServiceImp classLoad = FrameworkServiceManage
                .getService(FrameworkServiceManage.CLASS_LOAD_SERVICE);
        if (response == null) {
            Logger.warning(TAG, "Response is null");
            return (T)classLoad.newInstance(cls, MsgCode.COMMON_NETWORK_CONNECT_ERROR);
        }
        if (!response.isSuccessful() || response.code() != 200) {
            Logger.debug(TAG, "Response is failed or responseCode not eq 200");
            return (T)classLoad.newInstance(cls, MsgCode.COMMON_NETWORK_CONNECT_ERROR);
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Logger.debug(TAG, "ResponseBody is null,maybe has been read");
            return (T)classLoad.newInstance(cls, MsgCode.COMMON_NETWORK_CONNECT_ERROR);
        }
        T result;
        Gson gson = new Gson();
        try {
            // string() reads and closes the body, so a response body can be consumed only once.
            result = (T) gson.fromJson(responseBody.string(), cls);
            if (result == null) {
                Logger.debug(TAG, "ResponseBody to Gson:baseResultBean null");
                return (T)classLoad.newInstance(cls, MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR);
            }
            result.analyseData();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "ResponseBody to resultBean:failed");
            return (T)classLoad.newInstance(cls, MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR);
        }
    }
}
