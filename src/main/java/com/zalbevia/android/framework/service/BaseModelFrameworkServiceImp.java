/*
 * Saves and restores an object's @SaveItem fields in SharedPreferences through the preferences
 * service. Both methods get the annotated fields from FieldsCache and use the annotation value, or
 * else the field name, as the key. mEditorKey is the preferences file name; save writes each value
 * and recovery reads them back by field type.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;

import com.zalbevia.android.framework.annotation.SaveItem;
import com.zalbevia.android.framework.reflect.util.FieldsCache;

import java.lang.reflect.Field;

public class BaseModelFrameworkServiceImp {

    /**
     * Names the preferences file for both save and recovery; two models with the same value share
     * their keys.
     */
    protected String mEditorKey = "";
    protected String TAG = getClass().getSimpleName();

    private PreferencesFrameworkServiceImp mPreferencesFrameworkServiceImp;

    protected BaseModelFrameworkServiceImp() {

        // Looked up once, so FrameworkServiceManage.init must have run before any instance is
        // made, or this field is null.
        mPreferencesFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.PREFERENCES_SERVICE);
    }

    /**
     * 把对象保存
     *
     * @param object
     */
    public synchronized void save(Context context, Object object) {

        Field[] declaredFields = FieldsCache.getDeclaredFields(object.getClass(), SaveItem.class);

        for (Field field : declaredFields) {
            // Needed so that private fields can be read and written.
            field.setAccessible(true);
            if (field.getAnnotation(SaveItem.class) == null) {
                continue;
            }
            String key = field.getAnnotation(SaveItem.class).value();
            if (key.isEmpty()) {
                key = field.getName();
            }
            try {
                // A null value removes the stored one. Values other than String, Boolean, Float,
                // Integer or Long are skipped and not stored.
                mPreferencesFrameworkServiceImp.saveValue(context, mEditorKey, key, field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把上次保存的值恢复
     *
     * @param object
     */
    public synchronized void recovery(Context context, Object object) {

        Field[] declaredFields = FieldsCache.getDeclaredFields(object.getClass(), SaveItem.class);

        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.getAnnotation(SaveItem.class) == null) {
                continue;
            }
            try {
                String key = field.getAnnotation(SaveItem.class).value();
                if (key.isEmpty()) {
                    key = field.getName();
                }
                // For unsupported or generic field types getValue returns null, which leaves the
                // field as it is. For a supported type with no stored key, it returns a default
                // such as 0 or an empty string, which does overwrite the field.
                Object value = mPreferencesFrameworkServiceImp.getValue(context, mEditorKey, key, field.getGenericType());
                if (value != null) {
                    field.set(object, value);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }
}
