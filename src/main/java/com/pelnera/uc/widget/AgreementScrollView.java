/*
 * Provides a CustomScrollView that turns on slow flings when it is inflated from a layout or built
 * with a style attribute.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AgreementScrollView extends CustomScrollView {

    /**
     * This constructor skips initCustomConfig, so an instance built in code keeps normal fling
     * speed.
     */
    public AgreementScrollView(Context context) {
        super(context);
    }

    public AgreementScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout inflates this constructor.
        initCustomConfig();
    }

    public AgreementScrollView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomConfig();
    }

    private void initCustomConfig() {
        setSlowFling(true);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
