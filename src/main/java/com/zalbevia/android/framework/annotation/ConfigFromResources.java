package com.zalbevia.android.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用于标注配置项中的内容用于直接初始化配置信息中的配置内容。
 * {@link #valueType()} 用于对资源项类型的获取
 * {@link #type()} 用于对于资源项类型的转化。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigFromResources {
    /**
     * 直接从资源中获取资源ID 转化为对应配置项的类型
     * 目前支持String,String[],Integer三种数据类型的转化
     */
    Class type() default String.class;

    /**
     * 资源的类型
     */
    String valueType() default "string";

    /**
     * 资源名为空串的情况下，
     * 将会使用ConfigFromResources所标注的字段名字来取得ID
     */
    String name() default "";
}
