// Stand-in for Twitter Kit's DefaultLogger: writes to the Android log from the level given on.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int mLogLevel;

    public DefaultLogger(int logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public void d(String tag, String text) {
        if (mLogLevel <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
