/*
 * Shows the Facebook share dialog for a single bitmap. If sharing photos is not possible, it shows
 * a toast instead. The share callback is registered with FacebookPlatform's share callback manager
 * under FACEBOOK_SHARE_PHOTO_REQUEST_CODE. Results reach the callback only when
 * FacebookPlatform.onActivityResult is called with that code. FacebookPlatform.init must run
 * first, because that is what creates the share callback manager.
 */
package com.pelnera.uc.facebookplatform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalbevia.android.framework.tools.Logger;

public class FacebookShare {


    /**
     * Share the graphic with Facebook
     * @param activity Activity
     * @param bitmap Shared image
     */
    public void shareContentWithImage(final Activity activity , Bitmap bitmap ){
        // When this check fails, no dialog or callback is set up, and the else branch only shows
        // the cannot-share message.
        if (ShareDialog.canShow(SharePhotoContent.class ) ){
            ShareDialog shareDialog = new ShareDialog(activity);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            final SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto( photo )
                    .build();

            // FacebookCallback Sharing callback
            shareDialog.registerCallback(FacebookPlatform.getInstance().getFacebookShareCallbackManager(), new FacebookCallback<Sharer.Result>() {
                // A successful share is only logged; the caller is not told.
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.debug( "Facebook onSuccess");
                }

                @Override
                public void onCancel() {
                    Logger.debug("Facebook cancel");
                    try {
                        // Toasts are posted with runOnUiThread because the callback is not
                        // guaranteed to run on the UI thread. Any failure while posting is caught
                        // and printed, so a cancelled share never throws.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity ,"Facebook share cancelled." ,
                                        Toast.LENGTH_LONG ).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    // A share error shows the same cannot-share message that the else branch uses
                    // when sharing is unavailable.
                    e.printStackTrace();
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity ,
                                        R.string.uc_fb_share_cannot_msg ,
                                        Toast.LENGTH_LONG ).show();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            },FacebookPlatform.FACEBOOK_SHARE_PHOTO_REQUEST_CODE);

            // Display a window for sharing
            shareDialog.show(content);

        } else {
            // Posts the message to the UI thread in the same way as the callbacks, and any failure
            // while posting is caught and printed.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity ,
                                R.string.uc_fb_share_cannot_msg ,
                                Toast.LENGTH_LONG ).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
