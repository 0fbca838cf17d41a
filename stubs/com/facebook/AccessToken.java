// Stand-in for the Facebook SDK's AccessToken: the token of the signed-in user, and the current one of this app.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Date mExpires;

    public AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
