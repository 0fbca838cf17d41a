/*
 * Finds the fields of a class that carry a given annotation. It caches each result in a static map
 * per class and annotation pair, so the reflection scan runs once for each pair.
 */
package com.zalbevia.android.framework.reflect.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class FieldsCache {

    private static HashMap<String, Field[]> mClassAnnotationFields = new HashMap<>();
    HashMap<Class<?>, Field[]> mClassFields = new HashMap<>();

    public static Field[] getDeclaredFields(Class<?> parentClass, final Class<? extends Annotation> annotationClass) {
        // The key joins the two class names, e.g. "com.a.User#com.a.SaveItem".
        String hash = parentClass.getName() + "#" + annotationClass.getName();
        if (mClassAnnotationFields.containsKey(hash)) {
            return mClassAnnotationFields.get(hash);
        }
        final ArrayList<Field> resultFields = new ArrayList<>();
        // getDeclaredFields covers only fields declared on this class, so annotated fields of
        // superclasses are not found.
        for (Field field : parentClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(annotationClass)) {
                resultFields.add(field);
            }
        }
        Field[] result = resultFields.toArray(new Field[resultFields.size()]);
        // Empty results are cached too.
        mClassAnnotationFields.put(hash, result);
        return result;
    }
}
