// Stand-in for the Facebook SDK's LoginManager: starts the login screen (FacebookStandInActivity) for result and, when
// the CallbackManager gets that result, makes its token the current one and answers the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandInActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Starts a local login screen for result instead of the Facebook app or a browser login, as the
 * Facebook SDK would. When the CallbackManager passes that screen's answer back, it builds the
 * current token from the answer's extras and reports success, cancel or error to the registered
 * callback.
 */
public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager sInstance;
    private boolean mLoginPending;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A result is read once, for the login that asked for it.
                if (!mLoginPending) {
                    return;
                }
                mLoginPending = false;
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra(FacebookStandInActivity.EXTRA_ACCESS_TOKEN);
                if (token == null) {
                    callback.onError(new FacebookException("Login screen answered without an access token"));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, new Date(data.getLongExtra(FacebookStandInActivity.EXTRA_EXPIRES, 0)));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (callbackManager != null) {
            callbackManager.unregister(LOGIN_REQUEST_CODE);
        }
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(fragment.getActivity(), FacebookStandInActivity.class)
                .setAction(FacebookStandInActivity.ACTION_LOGIN)
                .putStringArrayListExtra(FacebookStandInActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        mLoginPending = true;
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
