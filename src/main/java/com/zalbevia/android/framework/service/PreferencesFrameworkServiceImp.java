package com.zalbevia.android.framework.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Type;

/**
 * <pre>
 *     使用 {@link SharedPreferences} 进行存储
 * </pre>
 */


public class PreferencesFrameworkServiceImp implements FrameworkService {

    private static String TAG = "PreferencesFrameworkServiceImp";
    /**
     * MODE_PRIVATE restricts the preferences files to this app.
     */
    private int R_W_MODEL = Context.MODE_PRIVATE;

    /**
     * 使用 SharedPreferences 进行存储
     *
     * @param editorKey 存储的区域key
     * @param key       存储的变量key
     * @param value     存储的变量值
     */
    public void saveValue(Context context, String editorKey, String key, Object value) {

        if (context == null) {
            Logger.error(TAG, "ActionContext is null");
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(editorKey,
                R_W_MODEL);

        SharedPreferences.Editor editor = preferences.edit();

        // Only these five boxed types are written; null (taken as a String) removes the key. Any
        // other value returns without calling apply.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            return;
        }

        // apply commits to memory at once but writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 使用 SharedPreferences 获取上一次存储相应id的value
     *
     * @param editorKey 存储的区域key
     * @param key       存储的变量key
     * @param type      存储的变量类型
     */
    public Object getValue(Context context, String editorKey, String key, Type type) {

        if (context == null) {
            Logger.error(TAG, "ActionContext is null");
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(editorKey,
                R_W_MODEL);


        // The type is matched by identity, so primitive and boxed forms are both accepted. Generic
        // or other types return null.
        if (type == String.class) {
            // A missing key returns the type's default, never null. Callers cannot tell a missing
            // key from a stored default.
            return preferences.getString(key, "");
        } else if (type == boolean.class || type == Boolean.class) {
            return preferences.getBoolean(key, false);
        } else if (type == float.class || type == Float.class) {
            return preferences.getFloat(key, 0);
        } else if (type == int.class || type == Integer.class) {
            return preferences.getInt(key, 0);
        } else if (type == long.class || type == Long.class) {
            return preferences.getLong(key, 0);
        } else {
            return null;
        }
    }
}
