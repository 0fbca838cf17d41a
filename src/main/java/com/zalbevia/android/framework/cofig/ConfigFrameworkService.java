/*
 * Fills a Config object's fields from Android resources, driven by the ConfigFromResources
 * annotation. initConfig calls init, injects each annotated field, then calls afterInit. For each
 * field, a resource name and resource type are resolved to an id through the resource service. The
 * value is then read as a String, String array or int according to the annotation's declared type
 * and written into the field. Missing resources and unsupported types are logged, and those fields
 * are left unchanged.
 */
package com.zalbevia.android.framework.cofig;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.reflect.util.FieldsCache;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ResourceFrameworkServiceImp;
import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Field;

public class ConfigFrameworkService implements FrameworkService {

    private ResourceFrameworkServiceImp mResourceFrameworkServiceImp;
    private String TAG = "ConfigFrameworkService";

    public ConfigFrameworkService() {
        mResourceFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.RESOURCE_SERVICE);

    }

    public void initConfig(Config config) {
        config.init();
        // FieldsCache supplies the fields for this annotation; the null check below still skips
        // any field without it.
        Field[] fields = FieldsCache
                .getDeclaredFields(config.getClass(), ConfigFromResources.class);
        for (Field field : fields) {
            field.setAccessible(true);
            //如果Resource注解存在则为其注入资源项对应的值。
            ConfigFromResources resources = field
                    .getAnnotation(ConfigFromResources.class);
            if (resources != null) {
                setValue(config, resources, field);
            }
        }
        config.afterInit();
    }


    private void setValue(Object object, ConfigFromResources resources, Field field) {
        if (resources == null) {
            return;
        }
        try {
            String resName = field.getName();
            // For example, a field named appName with an empty name looks up appName, while name
            // "title" looks up title instead.
            if (!resources.name().isEmpty()) {
                resName = resources.name();
            }
            int resId = mResourceFrameworkServiceImp.getIdentifier(resName, resources.valueType());
            // An id of 0 is treated as not found, so the field keeps its current value.
            if (resId == 0) {
                Logger.error(TAG, "Can't find ResName:" + resName + " Type:" + resources.valueType());
                return;
            }
            Object retObject = null;
            // Classes are compared exactly, so only String.class, String[].class and Integer.class
            // match; for example, type int.class falls to the warning branch.
            if (resources.type() == String.class) {
                retObject = mResourceFrameworkServiceImp.getString(resId);
            } else if (resources.type() == String[].class) {
                retObject = mResourceFrameworkServiceImp.getStringArray(resId);
            } else if (resources.type() == Integer.class) {
                retObject = mResourceFrameworkServiceImp.getInt(resId);
            } else {
                Logger.warning(TAG, "Un Support ResID:" + resId + " Type:" + resources.valueType());
                return;
            }
            Logger.debug(TAG, "ResID:" + resId + " Type:" + resources.valueType());
            field.set(object, retObject);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Can't get ResID", e.getCause());
        }

    }

}
