/*
 * Provides a button that disables itself for a set time and re-enables when that time runs out. A
 * CountDownTimer drives it and reports each tick and the finish to an optional listener. Each call
 * to enableAfter replaces any count that is running. release cancels the count and drops the
 * listener.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

public class CountdownButton extends CustomFontButton {

    /**
     * onProcess receives the time left and the step passed to enableAfter; finish runs once the
     * time is up, before the button is enabled again.
     */
    public interface CountDownProcessingListener {
        void finish();

        void onProcess(long millisUntilFinished, long step);
    }

    private CountDownTimer mCountDownTimer;
    private CountDownProcessingListener mCountDownProcessingListener;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownProcessingListener(CountDownProcessingListener l) {
        mCountDownProcessingListener = l;
    }

    public void enableAfter(long millisInFuture, final long step) {
        this.setEnabled(false);
        // Cancelling the old timer keeps only one count running, so a stale onFinish cannot
        // re-enable the button early.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The timer ticks about every step ms; for example, 60000 and 1000 give ticks with roughly
        // 59000, 58000 and so on remaining.
        mCountDownTimer = new CountDownTimer(millisInFuture, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCountDownProcessingListener != null) {
                    mCountDownProcessingListener.onProcess(millisUntilFinished, step);
                }
            }

            @Override
            public void onFinish() {
                if (mCountDownProcessingListener != null) {
                    mCountDownProcessingListener.finish();
                }
                // The button re-enables only after the listener's finish has run.
                CountdownButton.this.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    public void release() {
        releaseCountDownTimer();
        mCountDownProcessingListener = null;
    }

    /**
     * The cancelled timer never reaches onFinish, so a button stopped in mid-count stays disabled.
     */
    public void releaseCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

}
