// Stand-in for Google Play services' Auth entry point: GoogleSignInApi reads the sign-in screen's result.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        private SignInApi() {
        }

        /**
         * No account in the data (the screen was left without signing in) is a cancelled sign-in.
         */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(SignInStandInActivity.EXTRA_ACCOUNT_ID);
            if (id == null) {
                return new GoogleSignInResult(null, new Status(Status.CANCELED));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(SignInStandInActivity.EXTRA_ID_TOKEN));
            return new GoogleSignInResult(account, new Status(Status.SUCCESS));
        }
    }
}
