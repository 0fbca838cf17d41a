/*
 * Signs the user in with Google and hands the resulting ID token to the shared login action. init
 * registers GooglePlatformConfig with the framework config service once. login then builds a
 * sign-in client from that config's server client ID, tries a silent sign-in and falls back to the
 * interactive sign-in screen. The host must forward activity results to onActivityResult, which
 * filters by RC_SIGN_IN and ends in handleSignAccount on success or in the action's onError on
 * failure. All state lives in one process-wide instance reached through getInstance.
 */
package com.pelnera.uc.googleplatform;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalbevia.android.framework.cofig.ConfigFrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.action.BaseThirdLoginAction;
import com.pelnera.uc.core.util.MsgCode;

/**
 * Google平台登陆
 * <p>
 * 用于使用谷歌官方插件进行登陆
 */
public class GooglePlatform {


    /**
     * Created by each login call; logout and release act on whichever client the last login built.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private static GooglePlatform sGooglePlatform;
    private ConfigFrameworkService mConfigFrameworkService;
    // 登陆的Action
    private BaseThirdLoginAction mBaseThirdLogin;
    private String TAG = getClass().getSimpleName();
    /**
     * Request code used for the interactive sign-in screen; onActivityResult ignores results that
     * carry any other code.
     */
    private static int RC_SIGN_IN = 0XDC03;
    /**
     * Guards init so a second call does not register the config again.
     */
    private boolean isInit = false;

    private GooglePlatform() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GooglePlatform getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (sGooglePlatform == null) {
            synchronized (GooglePlatform.class) {
                if (sGooglePlatform == null) {
                    sGooglePlatform = new GooglePlatform();
                }
            }
        }
        return sGooglePlatform;
    }

    /**
     * Init.
     *
     * @param activity the activity
     */
    void init(Activity activity) {
        if (isInit) {
            return;
        }
        // login later reads the server client ID from the same GooglePlatformConfig instance that
        // is registered here.
        mConfigFrameworkService = FrameworkServiceManage.getService(FrameworkServiceManage.CONFIG_SERVICE);
        // 初始化自己的配置开始
        mConfigFrameworkService.initConfig(GooglePlatformConfig.getInstance());
        // 初始化自己的配置结束
        isInit = true;
    }

    /**
     * Login.
     *
     * @param fragment        the fragment
     * @param baseThirdLoginAction the login action
     */
    void login(final Fragment fragment, BaseThirdLoginAction baseThirdLoginAction) {


        // Kept so the async listener and onActivityResult, which may run later, report to the
        // action that started this login.
        mBaseThirdLogin = baseThirdLoginAction;
        // Requests email, account ID and an ID token for the configured server client ID; that
        // token is what handleSignAccount passes on.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestId().requestIdToken(GooglePlatformConfig.getInstance().COM_PELNERA_UC_GOOGLE_SERVER_CLIENT_ID).build();
        mGoogleSignInClient = GoogleSignIn.getClient(fragment.getActivity(), gso);
        // silentSignIn can return an already-completed task when a cached sign-in is still valid,
        // so its state is checked before a listener is attached.
        Task<GoogleSignInAccount> googleSignInAccountTask = mGoogleSignInClient.silentSignIn();
        if (googleSignInAccountTask.isSuccessful()) {
            handleSignAccount(googleSignInAccountTask.getResult());
        } else {
            // The listener is bound to the fragment's activity, so it is removed if that activity
            // stops before the task completes.
            googleSignInAccountTask.addOnCompleteListener(fragment.getActivity(),
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            try {
                                // getResult(ApiException.class) rethrows the task's ApiException
                                // directly, which is what sends a failed silent sign-in to the
                                // catch block.
                                GoogleSignInAccount account = task.getResult(ApiException.class);
                                handleSignAccount(account);
                            } catch (ApiException e) {
                                // Silent sign-in failed, so the interactive sign-in screen is
                                // started from the fragment; its outcome comes back through
                                // onActivityResult with RC_SIGN_IN.
                                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                                fragment.startActivityForResult(signInIntent, RC_SIGN_IN);
                            }
                        }
                    });

        }


    }

    /**
     * Logout.
     */
    void logout() {
        // Any exception is logged and swallowed, including the one from a null client when login
        // never ran or release was called.
        try {
            mGoogleSignInClient.signOut();
        } catch (Exception e) {
            // ignore
            Logger.error(TAG, "Can ignore:Google Logout Error");
        }
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; success or failure is decided from the sign-in result
        // carried in the Intent.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null) {
            Logger.info(TAG, "onActivityResult()->GoogleSDK");
            handleSignResult(result);

        }

    }

    private void handleSignResult(GoogleSignInResult signInResult) {
        Logger.debug(TAG, "handleSignInResult:" + signInResult.isSuccess());
        // Success needs both a success status and an account; if either is missing, the error path
        // runs.
        if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
            handleSignAccount(signInResult.getSignInAccount());
        } else {
            Logger.info(TAG, "Status:" + signInResult.getStatus().getStatusCode());
            Logger.info(TAG, "Login failed");
            // Reports the failure with the login action's own user model, so login must have set
            // the action beforehand.
            mBaseThirdLogin.onError(MsgCode.GOOGLE_LOGIN_ERROR, mBaseThirdLogin.getUserModel());
        }
    }

    /**
     * Release.
     */
    public void release() {
        // Drops the client; a later logout then only logs, and the next login builds a fresh
        // client.
        mGoogleSignInClient = null;
    }

    /**
     * 处理登陆成功返回
     *
     * @param account the account
     */
    private void handleSignAccount(GoogleSignInAccount account) {
        Logger.debug(TAG, account.getId());
        // Only the ID token is copied into the user model, and the account ID is only logged.
        // loginToPelneRa then carries on with the server-side login.
        mBaseThirdLogin.getUserModel().id_token = account.getIdToken();
        mBaseThirdLogin.loginToPelneRa();
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        // Fixed string, independent of the build's version fields.
        return "1.0";
    }


}
