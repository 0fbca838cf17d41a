/*
 * Caches the app's ApplicationInfo, loaded with its meta-data, and its PackageInfo, then serves
 * meta-data strings and the version name from them. init must run first; until then, or if the
 * package lookup threw, both getters return "". getUUID keeps a per-install identifier in memory:
 * it reads the identifier from MMKVService, or generates and stores a random one when none is
 * stored. checkIsFirstInstall reads a SharedPreferences entry rather than the MMKV store.
 */
package com.pelnera.uc.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.service.MMKVService;

import java.util.UUID;

public class ApplicationOrMobileConfigManager {
    private static ApplicationOrMobileConfigManager sApplicationOrMobileConfigManager;

    private ApplicationInfo mApplicationInfo = null;
    private PackageInfo mPackageInfo = null;
    private String mUUID = null;

    public static ApplicationOrMobileConfigManager getInstance() {
        if (sApplicationOrMobileConfigManager == null) {
            sApplicationOrMobileConfigManager = new ApplicationOrMobileConfigManager();
        }
        return sApplicationOrMobileConfigManager;
    }

    public void init(Context appContext) {
        try {
            // GET_META_DATA makes metaData available to getApplicationMetaString; if the lookup
            // fails, the exception is only printed and both fields stay null.
            mApplicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            mPackageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getApplicationMetaString(String metaKey) {
        if (mApplicationInfo == null)
            return "";
        // A key that is not declared resolves to "" through the default argument.
        return mApplicationInfo.metaData.getString(metaKey, "");
    }

    public String getVersionName() {
        if (mPackageInfo == null)
            return "";
        // The value reflects the package as it was when init ran.
        return mPackageInfo.versionName;
    }

    public interface IGetUUIDListener {
        void OnSuccess(String uuid);
    }

    /**
     * The listener is called synchronously, once, before this method returns, whether the value
     * comes from memory, from storage or from a fresh generation.
     */
    public void getUUID(Context context, IGetUUIDListener listener) {
        if (StringCheckUtil.isNullOrEmpty(mUUID)) {
            String _uuid = getUUIDFromFile();
            if (StringCheckUtil.isNullOrEmpty(_uuid)) {
                // When nothing is stored, a random UUID is generated and written back at once, so
                // later launches read the same value instead of creating a new one.
                mUUID = UUID.randomUUID().toString();
                writeUUIDToFile(mUUID);
            } else {
                mUUID = _uuid;
            }
            listener.OnSuccess(mUUID);
        } else {
            listener.OnSuccess(mUUID);
        }
    }

    public boolean checkIsFirstInstall(Context context) {
        // Returns true while the "UUID" entry is missing or empty.
        SharedPreferences localSharedPreferences = context.getSharedPreferences(PelneraConstMap.cCONFIG_KEY, Context.MODE_PRIVATE);
        return localSharedPreferences.getString(PelneraConstMap.cCONFIG_UUID_KEY, "").isEmpty();
    }

    private String getUUIDFromFile() {
        return MMKVService.getInstance().getUUIDFromFile();
    }

    private void writeUUIDToFile(String uuid) {
        MMKVService.getInstance().writeUUIDToFile(uuid);
    }

}
