/*
 * Persistent, network-bound job that sends an order JSON body and keeps re-sending it until a
 * response settles the order. Each run first queues a follow-up copy tagged with this job's
 * mNextTag, due after the default delay, and then sends the request. That follow-up is cancelled
 * by a response carrying a payplat_order_id, by any error code other than the retriable ones
 * checked in onResponse, by cancellation and by any throwable. Failed calls, null beans and
 * retriable errors leave the follow-up in place, so the chain goes on.
 */
package com.pelnera.uc.core.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.birbit.android.jobqueue.TagConstraint;
import com.zalbevia.android.framework.action.BaseHttpAction;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.model.OrderBean;
import com.pelnera.uc.core.request.CreateOrderRequest;
import com.pelnera.uc.core.service.UserModelService;
import com.pelnera.uc.core.util.MsgCode;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.pelnera.uc.core.util.PelneraJobManage;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class CreateOrderJob extends Job {
    private static final int priority = 1;
    /**
     * 5 * 60 * 1000 = 300000 ms; static and read by every follow-up, whatever delay the first job
     * used.
     */
    private static long delayInMs = 1000 * 60 * 5;//5分钟
    private final String TAG = getClass().getSimpleName();
    private String requestBody = "";
    /**
     * Tag of this job's own follow-up. Cancelling by this tag drops that follow-up, which stops
     * further attempts without touching this job.
     */
    private String mNextTag;
    //随机产生标识JobID

    public CreateOrderJob(String jsonData) {
        // persist keeps the job across process restarts; requireNetwork holds it until a
        // connection exists.
        super(new Params(priority).requireNetwork().persist().delayInMs(delayInMs));
        mNextTag = UUID.randomUUID().toString();
        requestBody = jsonData;
    }

    /**
     * Only the first run gets this delay; its follow-ups use the static default.
     */
    public CreateOrderJob(String jsonData, long delayInMs) {
        super(new Params(priority).requireNetwork().persist().delayInMs(delayInMs));
        mNextTag = UUID.randomUUID().toString();
        requestBody = jsonData;

    }

    /**
     * Used only for follow-ups: the follow-up carries the tag of the job that queued it, and gets
     * a new tag of its own for the follow-up it queues.
     */
    private CreateOrderJob(String jsonData, String tag) {
        super(new Params(priority).requireNetwork().persist().delayInMs(delayInMs).addTags(tag));
        mNextTag = UUID.randomUUID().toString();
        requestBody = jsonData;
    }

    @Override
    public void onAdded() {
        Logger.info(TAG, "Added==================");
    }

    @Override
    public void onRun() throws Throwable {

        // Queued before the request so another attempt already exists if this one never gets a
        // settling reply.
        final CreateOrderJob job = new CreateOrderJob(requestBody, mNextTag);
        PelneraJobManage.getInstance().getJobManager().addJobInBackground(job);
        CreateOrderAction action = new CreateOrderAction();
        action.doAction(requestBody);
        Logger.info(TAG, "onRun==================");

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        PelneraJobManage.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, mNextTag);
        Logger.info(TAG, "onCancel==================");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable clears this job's queued follow-up before the job is rerun. The rerun then
        // queues a fresh follow-up.
        PelneraJobManage.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, mNextTag);
        Logger.info(TAG, "shouldReRunOnThrowable==================");
        // RETRY has the queue run this same job again instead of dropping it.
        return RetryConstraint.RETRY;
    }

    /**
     * Inner, not static, so its callbacks reach the outer job's mNextTag and TAG.
     */
    private class CreateOrderAction extends BaseHttpAction {
        private CreateOrderRequest mCreateOrderRequest = new CreateOrderRequest();


        private void doAction(String jsonData) {

            if (mCreateOrderRequest == null) {
                mCreateOrderRequest = new CreateOrderRequest();
            }
            mCreateOrderRequest.setMaxRequestTime(3);
            mCreateOrderRequest.setJsonData(jsonData);
            requestHttp(mCreateOrderRequest);
        }

        @Override
        public boolean onFailure(Call call, IOException e, boolean isFinal) {
            Logger.info(TAG, "Create order onFailed:" + e.getMessage());
            // Cancels nothing, so the queued follow-up remains and will send the order again.
            return false;
        }

        @Override
        public boolean onResponse(Call call, Response response, boolean isFinal) {
            // Checks run in order and the first match wins: the first four cases keep the
            // follow-up, any other parsed bean cancels it, and a null bean keeps it.
            OrderBean resultCodeBean = UserModelService.HandlerBaseResultBean(response, OrderBean.class);
            // Example: an empty error code with payplat_order_id null or empty counts as
            // unfinished, not success.
            if (resultCodeBean != null && resultCodeBean.getErrorCode().isEmpty() && StringCheckUtil.isNullOrEmpty(resultCodeBean.payplat_order_id)) {
                Logger.info(TAG, "PayPlatform_order_id is empty and is about to re-request");
            } else if (resultCodeBean != null && MsgCode.codeToResID(resultCodeBean.getErrorCode()) == MsgCode.MSG_pelnera_error_program_running_error) {
                Logger.info(TAG, "Program_running_error and is about to re-request");
            } else if (resultCodeBean != null && resultCodeBean.getErrorCode().equals(MsgCode.COMMON_NETWORK_CONNECT_ERROR)) {
                Logger.info(TAG, "NETWORK_CONNECT_ERROR. wait re-request");
            } else if (resultCodeBean != null && resultCodeBean.getErrorCode().equals(MsgCode.COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR)) {
                Logger.info(TAG, "DATA_CANT_ANALYSIS_ERROR. Wait re-request");
            } else if (resultCodeBean != null) {
                if (resultCodeBean.getErrorCode().isEmpty() && !StringCheckUtil.isNullOrEmpty(resultCodeBean.payplat_order_id)) {
                    Logger.info(TAG, "PayPlatform_order_id:" + resultCodeBean.payplat_order_id);
                }
                PelneraJobManage.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, mNextTag);
            } else {
                Logger.error(TAG, "OrderBean is null, but this is something that should not happen");
            }
            if (resultCodeBean != null) {
                Logger.info(TAG, "ErrorCode:" + resultCodeBean.getErrorCode());
            }
            // Returns true on every branch, including a null bean.
            return true;
        }
    }
}
