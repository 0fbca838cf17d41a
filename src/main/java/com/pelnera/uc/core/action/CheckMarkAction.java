/*
 * Sends the current MarkModel as JSON through a CheckMarkRequest and reports the outcome with the
 * parameterless callbacks. The request is set up once with a maximum request time of 3 and a delay
 * of 1000. An empty error code means success, and the repeat-mark error is reported as an error
 * straight away. Any other error code, or a network failure, reports onError only on the final
 * attempt.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.model.CheckMarkBean;
import com.pelnera.uc.core.model.MarkModel;
import com.pelnera.uc.core.request.CheckMarkRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.UtilTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class CheckMarkAction extends BaseHttpAction {
    private CheckMarkRequest mCheckMarkRequest;
    private MarkModel mMarkModel;

    public CheckMarkAction() {
        mCheckMarkRequest = new CheckMarkRequest();
        mCheckMarkRequest.setMaxRequestTime(3);
        mCheckMarkRequest.setDelayTime(1000);
    }

    /**
     * checkMark serializes whatever model was last set here, so set it before each check.
     */
    public void setMarkModel(MarkModel mMarkModel) {
        this.mMarkModel = mMarkModel;
    }

    /**
     * 请求打点数据
     */
    public void checkMark() {
        onBegin();
        if (mCheckMarkRequest == null) {
            mCheckMarkRequest = new CheckMarkRequest();
        }

        String json = UtilTools.convertToJsonString(mMarkModel);
        mCheckMarkRequest.setJsonData(json);
        requestHttp(mCheckMarkRequest);
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        if (isFinal) {
            onError();
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        CheckMarkBean checkMarkBean = UserModelService.HandlerBaseResultBean(response, CheckMarkBean.class);
        String errorCode = checkMarkBean.getErrorCode();

        if (errorCode.isEmpty()) {
            onSuccess();
            return true;
        } else if (MsgCode.MSG_charge_check_mark_repeat_error == MsgCode.codeToResID(errorCode)) {
            onError();
            return true;
        } else {
            if (isFinal) {
                onError();
                return true;
            }
            return false;
        }
    }
}
