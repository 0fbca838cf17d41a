/*
 * Shows a dialog that the back key and outside touches cannot close, with HTML text built around a
 * time value and two buttons. Callers set the optional listeners and then call showMsg, which
 * formats the text and calls the overridden show. Each button runs its listener, if one is set,
 * and then dismisses the dialog. The show override keeps the window unfocusable while it appears,
 * hides the system bars through StatusBarNavigationBarU, and then lets the window take focus
 * again.
 */
package com.pelnera.uc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sanbao.uc.R;
import com.pelnera.uc.core.util.StatusBarNavigationBarU;
import com.pelnera.uc.core.util.StringCheckUtil;

import java.lang.ref.WeakReference;

public class AcountForzenDialog extends Dialog {

    private Button mlogoutButton;
    private Button mWarmButton;
    private TextView tv_content;
    private View.OnClickListener exitGameListener = null;
    private View.OnClickListener warmListener = null;
    /**
     * Set only when the context is an Activity; for any other context it stays null.
     */
    private WeakReference<Activity> wrAct;

    public AcountForzenDialog(Context context) {
        super(context, R.style.Dialog);
        if (context instanceof Activity) wrAct = new WeakReference<>((Activity) context);
        initViews();
    }

    public AcountForzenDialog(Context context, int resid) {
        super(context, resid);
        if (context instanceof Activity) wrAct = new WeakReference<>((Activity) context);
        initViews();
    }

    public void setExitGameListener(View.OnClickListener exitGameListener) {
        this.exitGameListener = exitGameListener;
    }

    public void setWarmListener(View.OnClickListener warmListener) {
        this.warmListener = warmListener;
    }

    private void initViews() {
        setContentView(R.layout.uc_pelnera_delete_dailog_fragment);
        // Together with setCancelable(false), this means only the two buttons can close the
        // dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_content = findViewById(R.id.textView_delete_dailog_content);
        mlogoutButton = findViewById(R.id.button_delete_dailog_logout);
        mWarmButton = findViewById(R.id.button_delete_dailog_warm);

        mlogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after construction still
                // runs; with no listener the click only dismisses.
                if (exitGameListener != null)
                    exitGameListener.onClick(view);
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still shown.
                dismiss();
            }
        });
        mWarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the logout button: the optional listener runs first, then the
                // dialog dismisses.
                if (warmListener != null)
                    warmListener.onClick(view);
                dismiss();
            }
        });
    }

    public AcountForzenDialog showMsg(String time) {
        // A null or empty time returns at once, without changing the text or showing the dialog.
        if (StringCheckUtil.isNullOrEmpty(time)) return this;
        // An open dialog is closed first, so the new text arrives with a fresh call to show.
        if (isShowing()) {
            dismiss();
        }
        // The time goes into the format string's placeholder; for example, a pattern "Frozen for
        // %s" with "3 days" gives "Frozen for 3 days".
        String showText = String.format(getContext().getString(R.string.uc_pelnera_delete_account_fragment_delete_frozen_content), time);

        // Html.fromHtml renders any markup in the string resource as styled text.
        tv_content.setText(Html.fromHtml(showText));
        // Clears any cancel listener that was registered earlier.
        super.setOnCancelListener(null);
        this.show();
        return this;
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        // The window is shown without focus and the bars are hidden before focus is allowed
        // again.
        if (window != null) window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // Without a window, neither the bar hiding nor the flag clearing takes place.
        if (window != null) {
            StatusBarNavigationBarU.hide(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
