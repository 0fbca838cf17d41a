// Stand-in for Google sign-in's GoogleSignInClient: silent sign-in from the account signed in on this device
// (kept by SignInStandInActivity), the intent of the sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        mContext = activity;
        mOptions = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        SharedPreferences store = SignInStandInActivity.store(mContext);
        String id = store.getString(SignInStandInActivity.EXTRA_ACCOUNT_ID, null);
        if (id == null) {
            return new Task<>(null, new ApiException(new Status(Status.SIGN_IN_REQUIRED)));
        }
        String idToken = mOptions.mServerClientId == null ? null : SignInStandInActivity.idTokenOf(id);
        return new Task<>(new GoogleSignInAccount(id, idToken), null);
    }

    public Intent getSignInIntent() {
        return new Intent(mContext, SignInStandInActivity.class)
                .putExtra(SignInStandInActivity.EXTRA_SERVER_CLIENT_ID, mOptions.mServerClientId);
    }

    public Task<Void> signOut() {
        SignInStandInActivity.store(mContext).edit().clear().apply();
        return new Task<>(null, null);
    }
}
