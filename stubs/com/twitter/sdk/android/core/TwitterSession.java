// Stand-in for Twitter Kit's TwitterSession: a signed-in user and the token it holds.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken mAuthToken;
    private final String mUserName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        mAuthToken = authToken;
        mUserName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    public String getUserName() {
        return mUserName;
    }
}
