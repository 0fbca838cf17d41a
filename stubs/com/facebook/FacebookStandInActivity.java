// Stand-in for Facebook's login and share screens: logs the local test user in (ACTION_LOGIN) or posts the content
// ShareDialog keeps (ACTION_SHARE) at once, and answers RESULT_OK with the token, the post id, or the error of a photo
// without a picture.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.concurrent.TimeUnit;

public class FacebookStandInActivity extends Activity {
    public static final String USER_ID = "standin-facebook-user-1";
    public static final String ACTION_LOGIN = "standin.facebook.LOGIN";
    public static final String ACTION_SHARE = "standin.facebook.SHARE";
    public static final String EXTRA_PERMISSIONS = "standin.facebook.PERMISSIONS";
    public static final String EXTRA_ACCESS_TOKEN = "standin.facebook.ACCESS_TOKEN";
    public static final String EXTRA_EXPIRES = "standin.facebook.EXPIRES";
    public static final String EXTRA_POST_ID = "standin.facebook.POST_ID";
    public static final String EXTRA_ERROR = "standin.facebook.ERROR";

    private static int sPostCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once from onCreate with no user step, so a login or share here always ends
        // RESULT_OK and is never cancelled; the real Facebook screens wait for the user.
        Intent result = new Intent();
        if (ACTION_LOGIN.equals(getIntent().getAction())) {
            result.putExtra(EXTRA_ACCESS_TOKEN, "facebook-token-" + USER_ID)
                    .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        } else if (hasPictures(ShareDialog.lastSharedContent)) {
            result.putExtra(EXTRA_POST_ID, "standin-post-" + (++sPostCount));
        } else {
            result.putExtra(EXTRA_ERROR, "A photo to share has no picture");
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean hasPictures(SharePhotoContent content) {
        if (content == null || content.getPhotos().isEmpty()) {
            return false;
        }
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return true;
    }
}
