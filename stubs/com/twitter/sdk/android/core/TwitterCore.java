// Stand-in for Twitter Kit's TwitterCore: holds the session manager of this process.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore sInstance;

    private final SessionManager mSessionManager = new SessionManager();

    TwitterCore() {
    }

    static synchronized void setInstance(TwitterCore core) {
        sInstance = core;
    }

    public static synchronized TwitterCore getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }
}
