/*
 * Shows a message dialog whose views are found in buildView after the content view is set
 * elsewhere. buildView ends in the default state, where the info block, title and info are hidden.
 * The title and info setters each make their own view visible. setFullMsg shows the info block.
 */
package com.pelnera.uc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sanbao.uc.R;

public class MsgDialog extends Dialog {
    private TextView mMsg;
    private RelativeLayout infoRelativeLayout;
    private TextView mTitle;
    private TextView mInfo;

    public MsgDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Before buildView runs, mMsg is null and both setMsg overloads do nothing.
     */
    public void setMsg(String msg) {
        if (mMsg == null) return;
        mMsg.setText(msg);

    }

    public void setMsg(int msg) {
        if (mMsg == null) return;
        mMsg.setText(msg);
    }


    /**
     * Must run after a content view holding these ids is set, or the fields are null.
     */
    public void buildView() {
        mMsg = (TextView) this.findViewById(R.id.textView_uc_dialog_msg_msg);
        infoRelativeLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout_unuse_uc_dialog_info);
        mTitle = (TextView) this.findViewById(R.id.textView_uc_dialog_msg_title);
        mInfo = (TextView) this.findViewById(R.id.textView_uc_dialog_msg_info);
        set2DefaultMsg();
    }

    /**
     * There are no null checks here, so calling this before buildView throws.
     */
    public void set2DefaultMsg() {
        this.infoRelativeLayout.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mInfo.setVisibility(View.GONE);
    }

    public void setFullMsg() {
        // Only the block becomes visible; title and info stay hidden until their setters run.
        this.infoRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The block is shown first, and then each setter reveals its own view along with its text.
     */
    public void change2SendForgetPasswordEmailMsg() {
        setFullMsg();
        setTitle(R.string.uc_dialog_msg_send_forget_password_success_title);
        setInfo(R.string.uc_dialog_msg_send_forget_password_success_info);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(int title) {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    /**
     * Even an empty string makes the title view visible.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    public void setInfo(int info) {
        if (mInfo != null) {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setText(info);
        }
    }

    public void setInfo(String info) {
        if (mInfo != null) {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setText(info);
        }
    }

}
