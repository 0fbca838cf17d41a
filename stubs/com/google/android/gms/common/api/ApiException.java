// Stand-in for Google Play services' ApiException: a failed call, with its Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status mStatus;

    public ApiException(Status status) {
        super("Status code " + status.getStatusCode());
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
