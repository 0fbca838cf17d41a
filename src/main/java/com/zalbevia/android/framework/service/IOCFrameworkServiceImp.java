/*
 * Fills an object's @Inject fields with new instances from the class-load service. Each new
 * instance is injected the same way before it is assigned, so a whole object graph is built depth
 * first.
 */
package com.zalbevia.android.framework.service;

import com.zalbevia.android.framework.annotation.Inject;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;
import com.zalbevia.android.framework.reflect.util.FieldsCache;

import java.lang.reflect.Field;

public class IOCFrameworkServiceImp implements FrameworkService {

    private ClassLoadFrameworkServiceImp mClassLoadFrameworkServiceImp;

    public IOCFrameworkServiceImp() {

        // Requires CLASS_LOAD_SERVICE to be registered already; FrameworkServiceManage.init adds
        // it before this service.
        mClassLoadFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.CLASS_LOAD_SERVICE);
    }

    public void inject(Object object) {

        Field[] declaredFields = FieldsCache.getDeclaredFields(object.getClass(),Inject.class);

        for (Field field : declaredFields) {
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            Object fieldValue = mClassLoadFrameworkServiceImp.newInstance(fieldType);
            inject(fieldValue);

            try {
                field.set(object, fieldValue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
