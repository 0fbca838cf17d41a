// Stand-in for Twitter Kit's session manager: the session of the signed-in user, if any.
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession mActiveSession;

    public synchronized TwitterSession getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(TwitterSession session) {
        mActiveSession = session;
    }

    public synchronized void clearActiveSession() {
        mActiveSession = null;
    }
}
