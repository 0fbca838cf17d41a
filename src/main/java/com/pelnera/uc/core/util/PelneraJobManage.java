/*
 * Holds one shared background job queue for the app. getInstance returns the single wrapper
 * object. init builds the JobManager into a static field and logs how many jobs are queued.
 * getJobManager hands that queue to callers, so init must run before any job is added.
 */
package com.pelnera.uc.core.util;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.zalbevia.android.framework.tools.Logger;

/**
 * Work manager
 * <p>Holds the shared JobManager used to queue jobs
 *
 */
public class PelneraJobManage {

    private static PelneraJobManage sPelneraJobManage;

    /**
     * Static, so the queue does not belong to any one wrapper object; each call to init builds a
     * new JobManager and replaces the old one here.
     */
    private static JobManager jobManager;

    /**
     * configuration JobManager
     * @param context context
     */
    private static void configureJobManager(Context context) {
        // Keeps at least 1 consumer thread and allows up to 3. The load factor of 3 is the number
        // of jobs per consumer the queue allows before it adds another consumer.
        Configuration.Builder builder = new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        jobManager = new JobManager(builder.build());
    }

    public static synchronized PelneraJobManage getInstance() {
        if (sPelneraJobManage == null) {
            sPelneraJobManage = new PelneraJobManage();
        }
        return sPelneraJobManage;
    }

    /**
     * init PelneraJobManage
     * @param context context
     */
    public void init(Context context) {
        configureJobManager(context);
        // Runs the count queries on a new thread, so the caller of init does not wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.info("CountReadyJobs:" + jobManager.countReadyJobs());
                Logger.info("CountJobs:" + jobManager.count());
            }
        }).start();
    }

    /**
     * Get JobManager
     * @return JobManager instance
     */
    public synchronized JobManager getJobManager() {
        // Fails until init has run.
        if (jobManager==null){
            throw new NullPointerException("JobManager is null");
        }
        return jobManager;
    }
}
