// Stand-in for the Facebook SDK's FacebookSdk: remembers that the app set it up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return sApplicationContext != null;
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext();
    }
}
