// Stand-in for Twitter Kit's TwitterAuthClient: starts the authorize screen (TwitterAuthStandInActivity) for result and,
// when that result comes back, makes the session active and answers the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> mPendingCallback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        mPendingCallback = callback;
        activity.startActivityForResult(new Intent(activity, TwitterAuthStandInActivity.class), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * A result is read once, for the authorize that asked for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = mPendingCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        mPendingCallback = null;
        String token = data == null ? null : data.getStringExtra(TwitterAuthStandInActivity.EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.failure(new TwitterException("Authorize failed."));
            return;
        }
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken(token, data.getStringExtra(TwitterAuthStandInActivity.EXTRA_SECRET)),
                data.getStringExtra(TwitterAuthStandInActivity.EXTRA_USER_NAME));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session, null));
    }
}
