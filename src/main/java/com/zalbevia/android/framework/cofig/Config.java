/*
 * Base for configuration objects filled in two phases: init runs before resource-annotated fields
 * are injected, and afterInit runs after.
 */
package com.zalbevia.android.framework.cofig;

public abstract class Config {

    /**
     * 最初的初始化，此时注解资源项尚未初始化。
     */
    public abstract void init();


    /**
     * 注解资源等初始化之后的操作，
     * 由于初始化{@link #init()}中无法取得ConfigFromResources等注解的
     * 资源。那么初始化之后需要要一些操作则要使用该方法来完成。
     */
    public abstract void afterInit();

}
