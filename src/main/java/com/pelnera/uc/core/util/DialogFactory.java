/*
 * Creates centered dialogs by type using the R.style.Dialog theme. Message dialogs get their
 * layout and a buildView call; loading dialogs get theirs and are made non-cancelable. Any other
 * type falls back to a plain Dialog.
 */
package com.pelnera.uc.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sanbao.uc.R;
import com.pelnera.uc.widget.LoadingDialog;
import com.pelnera.uc.widget.MsgDialog;

/**
 * Android dialog 팝업 창 공장(MsgDialog, LoadingDialog)
 */
public class DialogFactory {

    public static Dialog create(Context context, DialogType type) {
        Dialog dialog = null;
        // A null type throws NullPointerException at the switch.
        switch (type) {
            case MSG:
                dialog = createMsgDialog(context);
                break;
            case LOADING:
                dialog = createLoadingDialog(context);
                break;
            default:
                dialog = new Dialog(context);
                break;
        }


        return dialog;
    }

    private static Dialog createMsgDialog(Context context) {
        MsgDialog dialog = new MsgDialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.uc_dialog_msg);
        // buildView is called after setContentView, so the message layout is already inflated when
        // it runs.
        dialog.buildView();
        Window dialogWindows = dialog.getWindow();
        WindowManager.LayoutParams layoutParams;
        layoutParams = dialogWindows.getAttributes();
        // The gravity is written on the window's attributes object in place, which centers the
        // dialog.
        layoutParams.gravity = Gravity.CENTER;
        return dialog;
    }

    private static Dialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.uc_dialog_loading);
        // Neither the back key nor a touch outside the dialog closes it, so whoever shows it must
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindows = dialog.getWindow();
        WindowManager.LayoutParams layoutParams;
        layoutParams = dialogWindows.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        return dialog;
    }
    public enum DialogType {
        LOADING,
        MSG
    }
}
