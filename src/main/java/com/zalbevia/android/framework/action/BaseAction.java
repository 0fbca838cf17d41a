/*
 * Delivers an action's lifecycle events (begin, success, cancel, error, finish) to an optional
 * callback on the main thread. Each event method posts a Runnable to one Handler, which is created
 * lazily on the main Looper unless one was set earlier. The callback field is read only when the
 * Runnable runs, so calling release() before then suppresses delivery. Success, cancel and error
 * each post a further finish event from inside their Runnable.
 */
package com.zalbevia.android.framework.action;

import android.os.Handler;
import android.os.Looper;

import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;

/**
 * BaseAction是业务基本类，负责在主线程中分发业务执行结果的几种基本回调。
 */
public class BaseAction {

    private BaseActionResultCallBack mBaseActionResultCallBack;
    private Handler mHandler;
    protected String TAG = getClass().getSimpleName();

    public void setBaseActionResultCallBack(BaseActionResultCallBack baseActionResultCallBack) {
        this.mBaseActionResultCallBack = baseActionResultCallBack;
    }

    public void onBegin() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    mBaseActionResultCallBack.onBegin(BaseAction.this);
                }
            }
        });
    }

    public void onSuccess() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    mBaseActionResultCallBack.onSuccess(BaseAction.this);
                }
                // onFinish posts yet another message, so the finish callback runs after the
                // outcome callback has returned, never in the same message.
                onFinish();
            }
        });
    }

    public void onCancel() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    mBaseActionResultCallBack.onCancel(BaseAction.this);
                }
                onFinish();
            }
        });
    }

    public void onError() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    mBaseActionResultCallBack.onError(BaseAction.this);
                }
                onFinish();
            }
        });
    }

    public void onFinish() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBaseActionResultCallBack != null) {
                    mBaseActionResultCallBack.onFinish(BaseAction.this);
                }
            }
        });
    }

    public void release() {
        // Events already posted but not yet run will see null and deliver nothing.
        mBaseActionResultCallBack = null;
    }

    /**
     * This must be set before the first event, because getHandler only creates a Handler when this
     * field is still null.
     */
    void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private Handler getHandler() {
        if (mHandler == null) {
            // Double-checked creation under a class-wide lock, so concurrent first events on one
            // instance still end up with a single Handler.
            synchronized (BaseAction.class) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mHandler;
    }
}
