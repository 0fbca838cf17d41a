/*
 * Builds and shows a dialog that lists the SDK version of the Facebook, Twitter, Google and
 * Pelnera platforms. Each version getter looks up a version action by platform name. The first
 * lookup for a name creates a BaseThirdVersionAction, attaches the login policy that
 * ThirdPlatformManager holds for that name, and caches it in the map for all later calls. The
 * manager is a lazily created singleton, so the cache and the dialog outlive any single caller.
 */
package com.pelnera.uc.core;

import android.app.Activity;

import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.action.BaseThirdVersionAction;
import com.pelnera.uc.core.policy.PlatformLoginPolicy;
import com.pelnera.uc.core.policy.ThirdPlatformManager;
import com.pelnera.uc.core.util.DialogFactory;
import com.pelnera.uc.widget.MsgDialog;

import java.util.HashMap;

public class PelneraVersionManager {
    private String TAG = getClass().getSimpleName();

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static PelneraVersionManager mInstance;

    /**
     * Version actions keyed by platform name; one entry is added per name and never removed,
     * including actions built without a policy.
     */
    private HashMap<String, BaseThirdVersionAction> mVersionActionHashMap = new HashMap<>();

    private MsgDialog mMsgDialog;

    private PelneraVersionManager() {
    }

    public static PelneraVersionManager getInstance() {
        if (mInstance == null) {
            mInstance = new PelneraVersionManager();
        }
        return mInstance;
    }

    /**
     * show all  platform version
     *
     * @param activity
     */
    public void showALLVersionView(Activity activity) {
        // The dialog is created from the activity passed in and reused while calls come with that
        // same activity; another activity gets a new dialog of its own.
        if (mMsgDialog == null || mMsgDialog.getOwnerActivity() != activity) {
            mMsgDialog = (MsgDialog) DialogFactory.create(activity, DialogFactory.DialogType.MSG);
            mMsgDialog.setOwnerActivity(activity);
        }

        if (mMsgDialog != null) {
            String facePlatformVer = "FacebookPlatform:" + getFaceBookPlatformSDKVersion();
            String twitterPlatformVer = "TwitterPlatform:" + getTwitterPlatformSDKVersion();
            String googlePlatformVer = "GooglePlatform:" + getGooglePlatformSDKVersion();
            String pelneraPlatformVer = "PelneraPlatform:" + getPelneraPlatformSDKVersion();

            // The message reads "SDK version:" followed by one "Name:version" line per platform,
            // always in Facebook, Twitter, Google, Pelnera order.
            String msg = "SDK version:\n" +
                    facePlatformVer + "\n" +
                    twitterPlatformVer + "\n" +
                    googlePlatformVer + "\n" +
                    pelneraPlatformVer;

            mMsgDialog.setMsg(msg);

            mMsgDialog.show();
        }
    }

    /**
     * Each of the four getters resolves its action through getPlatformVersionAction with its own
     * platform constant and returns that action's version string.
     */
    public String getFaceBookPlatformSDKVersion() {
        BaseThirdVersionAction action = getPlatformVersionAction(PelneraConstMap.cFacebookPlatform);
        return action.getPlatformVersion();
    }

    public String getTwitterPlatformSDKVersion() {
        BaseThirdVersionAction action = getPlatformVersionAction(PelneraConstMap.cTwitterPlatform);
        return action.getPlatformVersion();
    }

    public String getGooglePlatformSDKVersion() {
        BaseThirdVersionAction action = getPlatformVersionAction(PelneraConstMap.cGooglePlatform);
        return action.getPlatformVersion();
    }

    public String getPelneraPlatformSDKVersion() {
        BaseThirdVersionAction action = getPlatformVersionAction(PelneraConstMap.cPelneraPlatform);
        return action.getPlatformVersion();
    }

    /**
     * Returns the cached action for the name if there is one. Otherwise it builds one, gives it
     * the platform's login policy when ThirdPlatformManager has one, and logs an error when it
     * does not. It caches the action either way, so the missing-policy error is logged at most
     * once per platform name.
     */
    private BaseThirdVersionAction getPlatformVersionAction(String platformName) {
        if (mVersionActionHashMap.get(platformName) != null) {
            return mVersionActionHashMap.get(platformName);
        }

        BaseThirdVersionAction action = new BaseThirdVersionAction();
        PlatformLoginPolicy platformVersionPolicy = ThirdPlatformManager.getInstance().getPlatformLoginPolicy(platformName);

        if (platformVersionPolicy != null) {
            action.setPlatformVersionPolicy(platformVersionPolicy);
        } else {
            Logger.error(TAG, platformName + ":" + "platformVersionPolicy is null");
        }

        mVersionActionHashMap.put(platformName, action);
        return action;
    }
}
