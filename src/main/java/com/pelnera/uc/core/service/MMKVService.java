/*
 * Persists user-center data in named MMKV stores opened in multi-process mode. There is a user
 * model store read and written by reflection over fields marked with SaveItem, an account store
 * holding the joined account list and a guest name, a config store of string timestamps and a
 * display flag, and a UUID store. Each store field starts null and is opened on first use by
 * whichever accessor touches it, so accessors need no setup call. Init moves older
 * SharedPreferences data into three of the stores, and getValue and saveValue map Java field types
 * onto MMKV's typed getters and putters.
 */
package com.pelnera.uc.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbevia.android.framework.annotation.SaveItem;
import com.zalbevia.android.framework.reflect.util.FieldsCache;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.StringCheckUtil;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class MMKVService {

    /**
     * Lazily created by getInstance; every store reference hangs off this one instance.
     */
    private static MMKVService sMMKVService;

    private final String USSER_MODEL_NAME = "USERMODEL";
    private final String ACCOUNT_LIST_NAME = "AccountList";
    private final String BASE_CONFIG_NAME = "NoteTodayTime";
    private final String SeparatorKey = "###";
    private final String AccountKeyName = "account";
    private final String GuestKeyName = "guest_name";
    public final String NoticeSaveKeyName = "NoticeLastTime";
    public final String PPGameSaveKeyName = "ShowPPGameInLogin";
    public final String PaySaveKeyName = "PayLastTime";
    public final String cCONFIG_UUID_KEY = "UUID";
    /**
     * Opened under the ID USERMODEL by getUserModel or saveUserModel, whichever runs first.
     */
    private MMKV userKV = null;//用户信息MMKV,模拟SP
    private MMKV acountKV = null;//账号记录MMKV,模拟SP
    private MMKV baseConfigKV = null;//用户设置等存储MMKV,模拟SP
    private MMKV uuidConfigKV = null;//uuid存储MMKV,模拟SP

    public static MMKVService getInstance() {
        if (sMMKVService == null) {
            synchronized (MMKVService.class) {
                if (sMMKVService == null) {
                    sMMKVService = new MMKVService();
                }
            }
        }
        return sMMKVService;
    }

    /**
     * Each call checks one key in one store and imports the same-named SharedPreferences file only
     * when that key is absent from MMKV; the config store holding timestamps is not migrated here.
     */
    public void Init(Context context) {
        checkNeedLoadPreferences(context, userKV, USSER_MODEL_NAME, "accessToken");
        checkNeedLoadPreferences(context, acountKV, ACCOUNT_LIST_NAME, AccountKeyName);
        checkNeedLoadPreferences(context, uuidConfigKV, PelneraConstMap.cCONFIG_KEY, cCONFIG_UUID_KEY);
    }

    /**
     * Fills the given object in place. For each SaveItem field, the key is the annotation value,
     * or the field name when that value is empty. Because getValue returns type defaults for
     * missing keys, an int field with no stored key is set to 0 and a String field to "". Only
     * fields of other types, for which getValue returns null, keep their current value.
     */
    public void getUserModel(Object userModel) {
        Field[] fields = FieldsCache.getDeclaredFields(userModel.getClass(), SaveItem.class);
        if (userKV == null) {
            userKV = MMKV.mmkvWithID(USSER_MODEL_NAME, MMKV.MULTI_PROCESS_MODE);
        }
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getAnnotation(SaveItem.class) != null) {
                // A failing read or set on one field is printed and skipped, so the remaining
                // fields are still loaded.
                try {
                    String keyName = field.getAnnotation(SaveItem.class).value();
                    keyName = keyName.isEmpty() ? field.getName() : keyName;
                    Object result = getValue(userKV, keyName, field.getGenericType());
                    if (result != null) {
                        field.set(userModel, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null field value removes its key, so no older stored value for it survives.
     */
    public synchronized void saveUserModel(UserModel userModel) {
        // Uses the same key rule as getUserModel (annotation value, else field name), so each
        // saved field reads back under the key it was written with.
        Field[] fields = FieldsCache.getDeclaredFields(userModel.getClass(), SaveItem.class);
        if (userKV == null) {
            userKV = MMKV.mmkvWithID(USSER_MODEL_NAME, MMKV.MULTI_PROCESS_MODE);
        }
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getAnnotation(SaveItem.class) != null) {
                String keyName = field.getAnnotation(SaveItem.class).value();
                keyName = keyName.isEmpty() ? field.getName() : keyName;
                try {
                    // Values of types saveValue does not handle are not written, leaving any older
                    // stored value in place.
                    saveValue(userKV, keyName, field.get(userModel));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String GetAccountList() {
        if (acountKV == null)
            acountKV = MMKV.mmkvWithID(ACCOUNT_LIST_NAME, MMKV.MULTI_PROCESS_MODE);
        // Returns "" when nothing has been saved; the value is the ###-joined list built by
        // UserAccountService.
        return acountKV.getString(AccountKeyName, "");
    }

    //保存当前账号列表
    public void SaveAccountList(String inStr) {
        if (acountKV == null)
            acountKV = MMKV.mmkvWithID(ACCOUNT_LIST_NAME, MMKV.MULTI_PROCESS_MODE);
        // Overwrites the whole list; callers pass the already-joined string.
        acountKV.putString(AccountKeyName, inStr);
    }

    public String getGuestName() {
        if (acountKV == null)
            acountKV = MMKV.mmkvWithID(ACCOUNT_LIST_NAME, MMKV.MULTI_PROCESS_MODE);
        // Returns "" when no guest name has been stored.
        return acountKV.getString(GuestKeyName, "");
    }

    public void saveGuestName(String guestName) {
        if (acountKV == null)
            acountKV = MMKV.mmkvWithID(ACCOUNT_LIST_NAME, MMKV.MULTI_PROCESS_MODE);
        acountKV.putString(GuestKeyName, guestName);
    }

    public void saveNoteTodayTimeStamp(String timeStamp) {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        baseConfigKV.putString(NoticeSaveKeyName, timeStamp);
    }
    public String getLastNoteTodayTimeStamp() {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        // Returns "0" rather than "" when the key is absent.
        return baseConfigKV.getString(NoticeSaveKeyName, "0");
    }
    public void savePayNoteTodayTimeStamp(String timeStamp) {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        baseConfigKV.putString(PaySaveKeyName, timeStamp);
    }
    public String getPayLastNoteTodayTimeStamp() {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        // Same "0" default as the notice timestamp, under its own key.
        return baseConfigKV.getString(PaySaveKeyName, "0");
    }
    //登录后是否显示PP游戏全量，true, 显示
    public boolean checkShowPPGameInLogin() {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        // The default "1" makes this true until something is saved; any stored value other than
        // "1", including "", makes it false.
        return "1".equals(baseConfigKV.getString(PPGameSaveKeyName, "1"));
    }
    //保存登录后是否显示PP游戏全量
    public void saveNotShowPPGameInLogin(String isShow) {
        if (baseConfigKV == null)
            baseConfigKV = MMKV.mmkvWithID(BASE_CONFIG_NAME, MMKV.MULTI_PROCESS_MODE);
        // Stores the string as given; only "1" is read back as show by checkShowPPGameInLogin.
        baseConfigKV.putString(PPGameSaveKeyName, isShow);
    }
    public String getUUIDFromFile() {
        if (uuidConfigKV == null)
            uuidConfigKV = MMKV.mmkvWithID(PelneraConstMap.cCONFIG_KEY, MMKV.MULTI_PROCESS_MODE);
        // Returns "" when no UUID has been written.
        return uuidConfigKV.getString(cCONFIG_UUID_KEY, "");
    }
    //保存UUID
    public void writeUUIDToFile(String inStr) {
        if (uuidConfigKV == null)
            uuidConfigKV = MMKV.mmkvWithID(PelneraConstMap.cCONFIG_KEY, MMKV.MULTI_PROCESS_MODE);
        uuidConfigKV.putString(cCONFIG_UUID_KEY, inStr);
    }
    /**
     * 检查是否需要从SharedPreferences导入现有数据
     * @param context 上下文
     * @param targetMMKV 需要导入本地数据的MMKV
     * @param sharedPreferencesName 数据所在的SP，即需要导入的数据所在的SP
     * @param keyName 需要导入的数据的key
     */
    public void checkNeedLoadPreferences(Context context, MMKV targetMMKV, String sharedPreferencesName, String keyName) {
        Logger.info("MMKV", "sp_name:" + sharedPreferencesName +", key:" + keyName);
        try {
            // A null targetMMKV is opened here under the same ID as the SharedPreferences file
            // name.
            if (targetMMKV == null) {
                targetMMKV = MMKV.mmkvWithID(sharedPreferencesName, MMKV.MULTI_PROCESS_MODE);
            }
            // The null default lets a missing key and an empty value both count as no data.
            String content = targetMMKV.getString(keyName, null);
            //MMKV本地是否有数据
            if (StringCheckUtil.isNullOrEmpty(content)) {
                //本地没有数据
                Logger.info("MMKV", "mmkv key null");
                // SharedPreferences are consulted only when MMKV lacks this key, so a value
                // already in MMKV for it is not replaced by the import.
                SharedPreferences userPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
                //SP中是否有数据
                if (!StringCheckUtil.isNullOrEmpty(userPreferences.getString(keyName, null))) {
                    //SP中有现存数据
                    Logger.info("MMKV", "preferences key has value import");
                    // Imports every entry of the file, not only keyName. The synchronous commit
                    // that follows empties the file, so a later Init finds no value there and does
                    // not import again.
                    targetMMKV.importFromSharedPreferences(userPreferences);
                    userPreferences.edit().clear().commit();
                } else {
                    //SP中没有数据
                    Logger.info("MMKV", "preferences key null");
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the migration is simply not done.
            e.printStackTrace();
        }
    }

    /**
     * Matches the declared type exactly against String and the four primitive/boxed pairs; a
     * missing key yields that type's default ("", false, 0). Any other type, including generic
     * types such as lists, returns null so the caller leaves the field alone.
     */
    public static Object getValue(MMKV kv, String name, Type type) {
        if (type == String.class) {
            return kv.getString(name, "");
        } else if (type == boolean.class || type == Boolean.class) {
            return kv.getBoolean(name, false);
        } else if (type == float.class || type == Float.class) {
            return kv.getFloat(name, 0f);
        } else if (type == int.class || type == Integer.class) {
            return kv.getInt(name, 0);
        } else if (type == long.class || type == Long.class) {
            return kv.getLong(name, 0L);
        }
        return null;
    }

    /**
     * Dispatches on the runtime class; a value of any other class, such as Double or a list, is
     * ignored and nothing is written.
     */
    public void saveValue(MMKV kv, String name, Object value) {
        // A null value (taken as a String) removes the key, so a cleared field isn't restored.
        if (value == null || value instanceof String) {
            kv.putString(name, (String) value);
        } else if (value instanceof Boolean) {
            kv.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            kv.putFloat(name, (Float) value);
        } else if (value instanceof Integer) {
            kv.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            kv.putLong(name, (Long) value);
        }
    }
}
