package com.zalbevia.android.framework.reflect.util;

import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Constructor;

/**
 * <pre>
 * 类加载服务: creates objects by reflection
 * </pre>
 */
public class ClassLoadFrameworkServiceImp implements FrameworkService {

    private static String TAG = "ClassLoadFrameworkServiceImp";

    /**
     * Uses the no-arg constructor, even a non-public one.
     */
    public Object newInstance(Class<?> cls) {
        return create(cls, new Class<?>[0], new Object[0]);
    }

    /**
     * Uses the (String) constructor, even a package-private one, e.g. a result bean built with an
     * error code. Never returns null: a class without that constructor throws.
     */
    public Object newInstance(Class<?> cls, String arg) {
        return create(cls, new Class<?>[]{String.class}, new Object[]{arg});
    }

    /**
     * Loads and initialises the class, then builds it with its no-arg constructor. Returns null
     * when the class is absent or can't be made.
     */
    public Object loadClassAndInit(String className) {
        try {
            return newInstance(Class.forName(className));
        } catch (Exception | LinkageError e) {
            Logger.warning(TAG, "Can't load class:" + className, e);
            return null;
        }
    }

    private Object create(Class<?> cls, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Can't create instance of " + cls, e);
        }
    }
}
