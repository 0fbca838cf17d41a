/*
 * Asks the server whether the user still has to confirm user agreements. onSuccess means
 * confirmation is needed. onError covers every other outcome: the agreement service being closed,
 * no confirmation needed, or a final failed or unhandled attempt. Only the final-failure cases set
 * the network-error flag that hasAgreeAllAgreements reads.
 */
package com.pelnera.uc.core.action;

import com.zalbevia.android.framework.action.BaseHttpAction;
import com.pelnera.uc.core.intenal.AndroidReference;
import com.pelnera.uc.core.request.pelnera.PelneraUserAgreementRequest;
import com.pelnera.uc.core.service.UserAgreementService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class CheckUserAgreementAction extends BaseHttpAction implements AndroidReference {
    private PelneraUserAgreementRequest mPelneraUserAgreementRequest;
    private boolean isNetworkError = false;

    public CheckUserAgreementAction() {
        mPelneraUserAgreementRequest = new PelneraUserAgreementRequest();
        mPelneraUserAgreementRequest.setDelayTime(1000);
        mPelneraUserAgreementRequest.setMaxRequestTime(3);
    }

    public void check() {
        onBegin();
        isNetworkError = false; //每次检测用户协议之前初始化
        // When the service is closed, no request is sent and onError fires right after onBegin.
        if (!UserAgreementService.isOpen) {
            onError();
        } else {
            mPelneraUserAgreementRequest.setJsonData(UserAgreementService.getInstance().getUserAgreementRequestJsonData());
            requestHttp(mPelneraUserAgreementRequest);
        }
    }

    /**
     * True unless the latest check ended in a final network failure or an unhandled response; a
     * closed service or a no-confirmation answer still gives true.
     */
    public boolean hasAgreeAllAgreements() {
        return !isNetworkError;
    }

    @Override
    public boolean onFailure(Call call, IOException e, boolean isFinal) {
        if (isFinal) {
            isNetworkError = true;
            onError();
        }
        return false;
    }

    @Override
    public boolean onResponse(Call call, Response response, boolean isFinal) {
        if (!UserAgreementService.getInstance().HandleUserAgreementResult(response)) {
            if (isFinal) {
                isNetworkError = true;
                onError();
                return true;
            }
            return false;
        } else {
            if (UserAgreementService.getInstance().isNeedConfirm()) {
                onSuccess();
            } else {
                onError();
            }
        }

        return true;
    }

    @Override
    public void onRelease() {
        release();
    }
}
