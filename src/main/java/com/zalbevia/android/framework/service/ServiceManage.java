/*
 * Keeps one instance of each service under a name, created by its register callback when it is
 * added.
 */
package com.zalbevia.android.framework.service;

import java.util.HashMap;

public class ServiceManage {

    /**
     * Static, so every ServiceManage instance reads and writes the same map.
     */
    private static HashMap<String, FrameworkService> mServiceHashMap = new HashMap<>();

    /**
     * 通过名称获取服务
     *
     * @param serverName
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends FrameworkService> T getService(String serverName) {
        return mServiceHashMap.containsKey(serverName) ? (T) mServiceHashMap.get(serverName) : null;
    }

    public void addService(String serviceName, ServiceManageRegister serviceManageRegister) {
        // register runs here at once; a second add under the same name replaces the first.
        mServiceHashMap.put(serviceName, serviceManageRegister.register());
    }

    public interface ServiceManageRegister {
        FrameworkService register();
    }
}
