// Stand-in for the Facebook SDK's ShareDialog: keeps the content shown last and starts the share screen
// (FacebookStandInActivity) for result; the CallbackManager hands that result to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandInActivity;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int DEFAULT_REQUEST_CODE = 0xface + 1;

    /** The content of the last show(), for tests. */
    public static SharePhotoContent lastSharedContent;

    private final Activity mActivity;
    private int mRequestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback, int requestCode) {
        mRequestCode = requestCode;
        if (callbackManager == null) {
            return;
        }
        callbackManager.register(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String postId = data == null ? null : data.getStringExtra(FacebookStandInActivity.EXTRA_POST_ID);
                if (postId == null) {
                    callback.onError(new FacebookException(data == null ? "Share screen answered without a post"
                            : data.getStringExtra(FacebookStandInActivity.EXTRA_ERROR)));
                    return;
                }
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public void show(SharePhotoContent content) {
        lastSharedContent = content;
        Intent intent = new Intent(mActivity, FacebookStandInActivity.class).setAction(FacebookStandInActivity.ACTION_SHARE);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
