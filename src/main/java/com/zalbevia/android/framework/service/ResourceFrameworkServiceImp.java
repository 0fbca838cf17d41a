/*
 * Looks up app resources by name or id for the package of the Context given to init. Each getter
 * returns an empty default for id 0. It also logs and returns that default if init has not run or
 * the resource is missing, so callers get no exception for a missing string, array or integer.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;
import android.content.res.Resources;

import com.zalbevia.android.framework.tools.Logger;

/**
 * <pre>
 * 资源获取服务
 * </pre>
 */


public class ResourceFrameworkServiceImp implements FrameworkService {

    private static String TAG = "ResourceFrameworkServiceImp";
    private Resources mResources;
    private String packName = "";


    /**
     * Must run before any lookup; FrameworkServiceManage.init calls it with its Context.
     */
    public void init(Context context) {
        mResources = context.getResources();
        packName = context.getPackageName();
    }

    public int getIdentifier(String resName, String resType) {
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return 0;
        }
        // Android returns 0 when no resource matches, and the getters below turn 0 into their
        // defaults.
        return mResources.getIdentifier(resName, resType, packName);
    }

    public String getString(int resId) {
        // Android never assigns 0 as a resource id, so 0 is answered without touching Resources.
        if (resId == 0) {
            return "";
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return "";
        }
        try {
            return mResources.getString(resId);
        } catch (Resources.NotFoundException e) {
            // This call to Logger.error passes no TAG.
            Logger.error("NotFound:ResID=" + resId + ",So return \"\"");
            return "";
        }
    }

    public String[] getStringArray(int resId) {
        if (resId == 0) {
            return new String[0];
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return new String[0];
        }
        try {
            return mResources.getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("NotFound:ResID=" + resId + ",So return []");
            return new String[0];
        }
    }

    public int getInt(int resId) {
        if (resId == 0) {
            return 0;
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return 0;
        }
        try {
            return mResources.getInteger(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("NotFound:ResID=" + resId + ",So return 0");
            return 0;
        }
    }
}
