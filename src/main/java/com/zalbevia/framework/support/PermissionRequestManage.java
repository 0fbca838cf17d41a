package com.zalbevia.framework.support;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

/**
 * Gives each permission request its own request code and routes the activity's result back to the
 * request that owns that code.
 */
public class PermissionRequestManage {

    private static PermissionRequestManage sInstance = null;

    private final HashMap<Integer, ActivityCompat.OnRequestPermissionsResultCallback> mRequests = new HashMap<>();
    /**
     * Request codes stay within the lower 16 bits, as the support library requires.
     */
    private int mNextRequestCode = 1;

    public static synchronized PermissionRequestManage getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionRequestManage();
        }
        return sInstance;
    }

    public synchronized int addRequest(SinglePermissionRequest request) {
        int requestCode = mNextRequestCode;
        mNextRequestCode = mNextRequestCode >= 0xFFFF ? 1 : mNextRequestCode + 1;
        mRequests.put(requestCode, request);
        return requestCode;
    }

    /**
     * Hands the result to its request once, then forgets the request. Codes no request owns are
     * ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityCompat.OnRequestPermissionsResultCallback request;
        synchronized (this) {
            request = mRequests.remove(requestCode);
        }
        if (request != null) {
            request.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
