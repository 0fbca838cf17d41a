// Stand-in for Google's sign-in screen: signs the local test user in on this device at once and answers RESULT_OK
// with the account (and an id token when the app asked for one), as Auth.GoogleSignInApi reads it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {
    public static final String USER_ID = "standin-google-user-1";
    public static final String EXTRA_SERVER_CLIENT_ID = "standin.google.SERVER_CLIENT_ID";
    public static final String EXTRA_ACCOUNT_ID = "standin.google.ACCOUNT_ID";
    public static final String EXTRA_ID_TOKEN = "standin.google.ID_TOKEN";

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("standin_google_signin", Context.MODE_PRIVATE);
    }

    static String idTokenOf(String id) {
        return "google-idtoken-" + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store(this).edit().putString(EXTRA_ACCOUNT_ID, USER_ID).apply();
        Intent result = new Intent().putExtra(EXTRA_ACCOUNT_ID, USER_ID);
        if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, idTokenOf(USER_ID));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
