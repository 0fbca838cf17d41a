// Stand-in for Firebase Analytics: nothing is sent anywhere; each logged event is logged and kept
// with its parameters and the user id set at that time in EVENTS.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String PURCHASE = "purchase";
    }

    public static class Param {
        public static final String CHARACTER = "character";
        public static final String CURRENCY = "currency";
        public static final String CONTENT = "content";
    }

    /** One logged event: its name, a copy of its parameters (empty when none) and the user id. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final String userId;

        LoggedEvent(String name, Bundle params, String userId) {
            this.name = name;
            this.params = params == null ? new Bundle() : new Bundle(params);
            this.userId = userId;
        }
    }

    public static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "setUserId " + id);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params + " userId=" + userId);
        EVENTS.add(new LoggedEvent(name, params, userId));
    }
}
