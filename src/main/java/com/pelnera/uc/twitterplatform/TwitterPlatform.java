/*
 * Wraps the Twitter SDK for login, sharing and logout behind one lazily created instance. Login
 * and sharing both go through auth, which calls authorize on a single static TwitterAuthClient.
 * onActivityResult hands results back to that same client, so the authorize flow and the result
 * routing share one object. Login turns a successful authorization into tokens on the user model
 * and a Pelnera login. Sharing skips authorization when the SDK already has an active session.
 */
package com.pelnera.uc.twitterplatform;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.zalbevia.android.framework.cofig.ConfigFrameworkService;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.action.BaseThirdLoginAction;
import com.pelnera.uc.core.util.MsgCode;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterPlatform {
    private String TAG = getClass().getSimpleName();

    private ConfigFrameworkService mConfigFrameworkService;
    private static TwitterPlatform sTwitterPlatform;
    private static TwitterAuthClient authClient;

    /**
     * Only init reads or sets this flag, so after the first call init returns at once.
     */
    private boolean isInit = false;

    private TwitterPlatform() {
    }

    public static TwitterPlatform getInstance() {
        if (sTwitterPlatform == null) {
            synchronized (TwitterPlatform.class) {
                if (sTwitterPlatform == null) {
                    sTwitterPlatform = new TwitterPlatform();
                }
            }
        }
        return sTwitterPlatform;
    }

    void init(Activity activity) {
        if (isInit) return;
        isInit = true;
    }

    void login(final Fragment fragment, final BaseThirdLoginAction baseThirdLogin) {
        Callback<TwitterSession> callback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                 // The token and secret are read from the SDK's active session, not from result.
                 // Both go into the user model before loginToPelneRa runs.
                 TwitterAuthToken authToken = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken();
                 String token = authToken.token;
                 String secret = authToken.secret;
                 baseThirdLogin.getUserModel().access_token = token;
                 baseThirdLogin.getUserModel().access_token_secret = secret;
                 baseThirdLogin.loginToPelneRa();
            }

            @Override
            public void failure(TwitterException exception) {
                // Every authorization failure is reported with one fixed message code, whatever
                // the exception says.
                baseThirdLogin.onError(MsgCode.TWITTER_LOGIN_ERROR, baseThirdLogin.getUserModel());
            }
        };
        auth(fragment.getActivity(), callback);
    }

    void tryShare(Activity activity, TwitterShare twitterShare) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            // With a session already active, the share callback runs directly. Passing null works
            // because TwitterShare.success ignores its argument and reads the active session
            // itself.
            twitterShare.success(null);
        } else {
            auth(activity, twitterShare);
        }
    }

    private void auth(Activity activity, Callback<TwitterSession> callback) {

        getTwitterAuthClient().authorize(activity, callback);
    }

    private static TwitterAuthClient getTwitterAuthClient(){
        if(authClient==null){
            authClient = new TwitterAuthClient();
        }
        return authClient;
    }

    void logout() {
        // After this, the next tryShare finds no active session and authorizes again.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG,"onActivityResult()->TwitterSDK");
        // The shared client handles only results whose request code matches its own. Every call is
        // logged first, and results with other codes go no further.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getVersion() {
        return "1.0";
    }

}
