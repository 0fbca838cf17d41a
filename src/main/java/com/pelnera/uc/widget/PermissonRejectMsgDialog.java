/*
 * Wraps a MsgDialog, fills it with permission-refusal text and shows it. buildView must already
 * have run on that MsgDialog, because setFullMsg uses its info block without a null check.
 */
package com.pelnera.uc.widget;

import android.content.DialogInterface;

import com.sanbao.uc.R;

public class PermissonRejectMsgDialog {
    private MsgDialog mMsgDialog;

    public PermissonRejectMsgDialog(MsgDialog msgDialog) {
        this.mMsgDialog = msgDialog;
    }


    public void show() {
        mMsgDialog.setFullMsg();
        // The empty title makes the title view visible but blank.
        mMsgDialog.setTitle("");
        mMsgDialog.setMsg(R.string.uc_permission_reject_dialog_msg);
        mMsgDialog.setInfo(R.string.uc_permission_reject_dialog_info);
        mMsgDialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mMsgDialog.setOnDismissListener(onDismissListener);
    }
}
