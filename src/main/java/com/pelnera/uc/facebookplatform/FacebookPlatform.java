package com.pelnera.uc.facebookplatform;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.action.BaseThirdLoginAction;
import com.pelnera.uc.core.util.MsgCode;

import java.util.Collections;

/**
 * * Facebook Social Platform Module
 * * Basic processing of modules
 */
public class FacebookPlatform implements FacebookCallback<LoginResult>, FrameworkService {
    /**
     * The share dialog registers with this request code, and onActivityResult routes share results
     * by it.
     */
    public static int FACEBOOK_SHARE_PHOTO_REQUEST_CODE = 9991;
    /**
     * log
     */
    private String TAG = getClass().getSimpleName();
    /**
     * LoginManager
     */
    private LoginManager mLoginManager;
    /**
     * Whether the FaceBookSDK has been initialized
     */
    private boolean isInit = false;
    /**
     * CallbackManager for Facebook login results
     */
    private CallbackManager mFacebookCallbackManager;

    private CallbackManager mFacebookShareCallbackManager;

    /**
     * BaseThirdLoginAction
     */
    private BaseThirdLoginAction mBaseThirdLoginAction;

    /**
     * Get an instance object
     * @return FacebookPlatform Facebook Login Module
     */
    public static FacebookPlatform getInstance() {
        // If no instance is registered with the framework, one is created and registered under the
        // class name, so later calls get the same object.
        FacebookPlatform facebookPlatform = FrameworkServiceManage.getService(FacebookPlatform.class);
        if (null == facebookPlatform){
            final FacebookPlatform finalFacebookPlatform = new FacebookPlatform();
            facebookPlatform = finalFacebookPlatform;
            FrameworkServiceManage.addService(FacebookPlatform.class.getName(), new ServiceManage.ServiceManageRegister() {
                @Override
                public FrameworkService register() {
                    return finalFacebookPlatform;
                }
            });
        }

        return facebookPlatform;
    }

    /**
     * Initialize the Facebook Login module
     * @param activity Activity
     */
    public void init(Activity activity) {
        // Only the first call after creation or release sets up the SDK and callback managers.
        // Later calls do nothing.
        if (isInit){
            return;
        }

        Logger.info(TAG, "init()->FaceBookSDK");

        if (!FacebookSdk.isInitialized()) {
            // The application context is passed so the SDK does not hold on to the activity.
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        mFacebookCallbackManager = createCallbackManager();
        mFacebookShareCallbackManager = CallbackManager.Factory.create();
        // Login results reach onSuccess, onCancel and onError only when onActivityResult feeds
        // this manager.
        getLoginManager().registerCallback(mFacebookCallbackManager, this);
        isInit = true;
    }

    /**
     * Use the CallbackManager to handle the callback processing
     * @return CallbackManager
     */
    private CallbackManager createCallbackManager() {
        return CallbackManager.Factory.create();
    }

    /**
     * Login Operations
     */
    void login(Fragment fragment , BaseThirdLoginAction baseThirdLoginAction ){
        // A cached, unexpired token skips the Facebook dialog and logs in right away.
        // mBaseThirdLoginAction is left unchanged on this path.
        if (isAccessTokenCanUse()) {
            baseThirdLoginAction.getUserModel().input_token = getToken(null);
            baseThirdLoginAction.loginToPelneRa();
        } else {
            // The action is stored so the asynchronous login callbacks can reach it.
            mBaseThirdLoginAction= baseThirdLoginAction;
            // Only the public_profile permission is requested.
            getLoginManager().logInWithReadPermissions(fragment , Collections.singletonList("public_profile"));
        }
    }

    /**
     * Obtain Facebook Token Information
     * @param loginResult Facebook login returns information
     * @return Token
     */
    String getToken(LoginResult loginResult) {
        // Null means the current cached token. That token must exist, so call this only after
        // isAccessTokenCanUse returns true.
        if (loginResult == null) {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        return loginResult.getAccessToken().getToken();
    }

    /**
     * * Determine whether the current Facebook access token is present and not expired
     * @return boolean
     */
    protected boolean isAccessTokenCanUse() {
        return AccessToken.getCurrentAccessToken() != null
                && !AccessToken.getCurrentAccessToken().isExpired();
    }

    /**
     * * Log out of Facebook
     */
    public void logout() {
        getLoginManager().logOut();
    }

    /**
     * Provides login results for Facebook calls
     * @param requestCode Code
     * @param resultCode state
     * @param data Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the login manager. The share manager gets only results carrying
        // FACEBOOK_SHARE_PHOTO_REQUEST_CODE.
        if (null != mFacebookCallbackManager) {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (null != mFacebookShareCallbackManager){
            if (requestCode == FACEBOOK_SHARE_PHOTO_REQUEST_CODE) {
                mFacebookShareCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * After this, onActivityResult ignores all results, because both managers are null, until
     * init sets them up again.
     */
    public void release() {
        LoginManager loginManager = getLoginManager();
        loginManager.unregisterCallback(mFacebookCallbackManager);
        mFacebookCallbackManager = null;
        mFacebookShareCallbackManager = null;
        isInit = false;
    }

    /**
     * LoginManager
     * @return LoginManager
     */
    private LoginManager getLoginManager() {
        // The manager is fetched lazily unless setLoginManager has already supplied one.
        if (mLoginManager == null) {
            mLoginManager = LoginManager.getInstance();
        }
        return mLoginManager;
    }

    void setLoginManager(LoginManager loginManager) {
        this.mLoginManager = loginManager;
    }

    /**
     * Successful login callback
     * @param loginResult Information returned by the login
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        if (null != mBaseThirdLoginAction) {
            mBaseThirdLoginAction.getUserModel().input_token = getToken(loginResult);
            mBaseThirdLoginAction.loginToPelneRa();
        }
    }

    /**
     * Cancel the callback for login
     */
    @Override
    public void onCancel() {
        // A cancelled login is reported with the same error code as a failed one.
        if (null != mBaseThirdLoginAction) {
            mBaseThirdLoginAction.onError(MsgCode.FACEBOOK_LOGIN_ERROR,mBaseThirdLoginAction.getUserModel());
        }
    }

    /**
     * Callback upon error
     * @param exception FacebookException
     */
    @Override
    public void onError(FacebookException exception) {
        if (null != mBaseThirdLoginAction) {
            mBaseThirdLoginAction.onError(MsgCode.FACEBOOK_LOGIN_ERROR,mBaseThirdLoginAction.getUserModel());
        }
    }

    CallbackManager getFacebookCallbackManager() {
        return mFacebookCallbackManager;
    }

    void setFacebookCallbackManager(CallbackManager facebookCallbackManager) {
        this.mFacebookCallbackManager = facebookCallbackManager;
    }

    CallbackManager getFacebookShareCallbackManager(){ return mFacebookShareCallbackManager; }

    BaseThirdLoginAction getBaseThirdLoginAction() {
        return mBaseThirdLoginAction;
    }

    void setBaseThirdLoginAction(BaseThirdLoginAction baseThirdLoginAction) {
        this.mBaseThirdLoginAction = baseThirdLoginAction;
    }

    public String getVersion() {
        return BuildConfig.FACEBOOK_SDK_VERSION;
    }
}
