/*
 * Shows a dialog that starts a frame animation on each window focus change. The content view, set
 * elsewhere, must hold imageView_uc_dialog_loading with an AnimationDrawable, or the lookup or
 * cast fails.
 */
package com.pelnera.uc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.sanbao.uc.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView imageView = (ImageView) this
                .findViewById(R.id.imageView_uc_dialog_loading);
        // 获取ImageView上的动画
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // This also runs when focus is lost, so start is called on every focus change.
        animationDrawable.start();
    }
}
