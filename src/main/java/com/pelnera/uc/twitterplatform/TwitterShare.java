/*
 * Shares a link, image and hashtags through the Twitter composer, authorizing first when no
 * session is active. shareContentWithImage stores its arguments in fields and then calls tryShare,
 * which invokes success either at once or after authorization. success re-reads the active session
 * and opens the composer with the stored values, or shows an error toast when there is no session.
 */
package com.pelnera.uc.twitterplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelnera.uc.core.util.MsgCode;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

public class TwitterShare extends Callback<TwitterSession> {
    private Activity activity;
    private Uri picUri;
    private String url;
    private String hashTags;

    public void shareContentWithImage(
            Activity activity, Uri picUri, String url, String hashTags) {
        // The fields are set before tryShare because success can run inside that call when a
        // session already exists.
        this.picUri = picUri;
        this.url = url;
        this.hashTags = hashTags;
        this.activity = activity;
        TwitterPlatform.getInstance().tryShare(activity, this);
    }

    private void _shareContentWithImage(Activity activity, TwitterSession session) {
        Intent intent = new ComposerActivity.Builder(activity)
                .session(session)
                .image(picUri)
                .text(url)
                .hashtags(hashTags)
                .createIntent();
        activity.startActivity(intent);
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        if (session == null) {
            Toast.makeText(activity, MsgCode.MSG_tw_error_login_1, Toast.LENGTH_LONG).show();
        } else {
            _shareContentWithImage(activity, session);
        }
    }

    @Override
    public void failure(TwitterException exception) {
        Toast.makeText(activity, MsgCode.MSG_tw_error_login_1, Toast.LENGTH_LONG).show();
    }
}
