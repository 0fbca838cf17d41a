/*
 * Holds the framework's named services in one ServiceManage and registers the built-in ones in
 * init. Each service is keyed by its class name, and ServiceManage builds it as soon as it is
 * added. So the order of the addService calls matters: a service whose constructor looks up
 * another must be added after it. getService by name or by class returns the stored instance, or
 * null before init or for an unknown name.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;

import com.zalbevia.android.framework.cofig.ConfigFrameworkService;
import com.zalbevia.android.framework.network.httpclient.BaseHttpFrameworkServiceImp;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;

/**
 * <pre>
 * 框架服务统计管理
 * </pre>
 */


public class FrameworkServiceManage {

    /**
     * Keys are full class names, so getService(Class) and getService(String) reach the same entry.
     */
    public static String IOC_SERVICE = IOCFrameworkServiceImp.class.getName();
    public static String RESOURCE_SERVICE = ResourceFrameworkServiceImp.class.getName();
    public static String CONFIG_SERVICE = ConfigFrameworkService.class.getName();
    public static String PREFERENCES_SERVICE = PreferencesFrameworkServiceImp.class.getName();
    public static String CLASS_LOAD_SERVICE = ClassLoadFrameworkServiceImp.class.getName();
    public static String BASE_HTTP_SERVICE = BaseHttpFrameworkServiceImp.class.getName();

    //服务管理
    private static ServiceManage mServiceManage = new ServiceManage();
    //请求
    public static BaseHttpFrameworkServiceImp mHttpFrameworkServiceImp = new BaseHttpFrameworkServiceImp();

    static public void init(final Context context) {

        mServiceManage.addService(RESOURCE_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {
                ResourceFrameworkServiceImp resourceFrameworkServiceImp = new ResourceFrameworkServiceImp();
                // Resources need a Context, so this service is given the one passed to init.
                resourceFrameworkServiceImp.init(context);
                return resourceFrameworkServiceImp;
            }
        });


        mServiceManage.addService(CONFIG_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {

                return new ConfigFrameworkService();
            }
        });
        // BaseModelFrameworkServiceImp fetches this service in its constructor, so models can only
        // be built after init.
        mServiceManage.addService(PREFERENCES_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {

                return new PreferencesFrameworkServiceImp();
            }
        });
        mServiceManage.addService(CLASS_LOAD_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {

                return new ClassLoadFrameworkServiceImp();
            }
        });

        // Must stay after CLASS_LOAD_SERVICE, because the IOC service's constructor fetches that
        // service and would get null if it had not been added yet.
        mServiceManage.addService(IOC_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {

                return new IOCFrameworkServiceImp();
            }
        });
        mServiceManage.addService(BASE_HTTP_SERVICE, new ServiceManage.ServiceManageRegister() {
            @Override
            public FrameworkService register() {

                // A new client, separate from the static mHttpFrameworkServiceImp field.
                return new BaseHttpFrameworkServiceImp();
            }
        });
    }

    public static void addService(String serviceName, ServiceManage.ServiceManageRegister serviceManageRegister) {
        mServiceManage.addService(serviceName, serviceManageRegister);
    }

    public void setServiceManage(ServiceManage serviceManage) {
        // Although this is an instance method, it replaces the static manager used by every static
        // call.
        FrameworkServiceManage.mServiceManage = serviceManage;
    }

    /**
     * 通过名称获取服务
     *
     * @param serverName
     * @return
     */
    static public <T extends FrameworkService> T getService(String serverName) {
        return mServiceManage.getService(serverName);
    }

    /**
     * 通过类获取服务
     *
     * @param clazz
     * @return
     */
    static public <T extends FrameworkService> T getService(Class<? extends FrameworkService> clazz) {
        return getService(clazz.getName());
    }
}
