/*
 * Provides a ScrollView that can divide fling velocity by a fixed scale, slowing flings when the
 * switch is on.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean slowFling = false;
    /**
     * With slow flings on, a velocity of 5000 becomes 5; integer division turns any velocity below
     * 1000 in size into 0, so those flings do not move.
     */
    private final int flingScale = 1000;

    @Override
    public void fling(int velocityY) {

        super.fling(velocityY / (slowFling ? flingScale : 1));
    }

    public void setSlowFling(boolean slowFling) {
        this.slowFling = slowFling;
    }


}
