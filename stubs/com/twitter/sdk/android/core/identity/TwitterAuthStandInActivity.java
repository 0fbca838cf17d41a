// Stand-in for Twitter's authorize screen: authorizes the local test user at once and answers RESULT_OK with its
// user name, token and secret.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TwitterAuthStandInActivity extends Activity {
    public static final String USER_NAME = "standin-twitter-user-1";
    public static final String EXTRA_USER_NAME = "standin.twitter.USER_NAME";
    public static final String EXTRA_TOKEN = "standin.twitter.TOKEN";
    public static final String EXTRA_SECRET = "standin.twitter.SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_USER_NAME, USER_NAME)
                .putExtra(EXTRA_TOKEN, "twitter-token-" + USER_NAME)
                .putExtra(EXTRA_SECRET, "twitter-secret-" + USER_NAME));
        finish();
    }
}
