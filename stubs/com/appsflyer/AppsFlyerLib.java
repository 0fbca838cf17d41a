// Stand-in for the AppsFlyer tracking SDK: nothing is sent anywhere; each logged event is logged and
// kept with its values in EVENTS.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logged event: its name and a copy of its values (empty when none were given). */
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        }
    }

    public static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private String devKey;
    /**
     * Kept but never called, so no conversion or attribution callback ever arrives, unlike the
     * real SDK.
     */
    private AppsFlyerConversionListener conversionListener;
    private boolean collectIMEI;
    private boolean collectAndroidID;
    private boolean debugLog;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidID = collect;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    /**
     * Only marks the instance started and logs; nothing is sent, whereas the real SDK begins
     * reporting to its servers.
     */
    public void start(Context context) {
        started = true;
        Log.i(TAG, "start devKey=" + devKey + " imei=" + collectIMEI + " androidId=" + collectAndroidID + " debug=" + debugLog);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues + (started ? "" : " (before start)"));
        EVENTS.add(new LoggedEvent(eventName, eventValues));
    }
}
