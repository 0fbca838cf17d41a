/*
 * Creates actions and injects their annotated fields. getAction builds an instance through the
 * class-load service and then passes it to the IOC service. Both methods register an
 * IOCFrameworkServiceImp factory with the service manager when the lookup returns null, then look
 * the service up again. getAction returns its result through an unchecked cast to the caller's
 * type.
 */
package com.zalbevia.android.framework.context;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.IOCFrameworkServiceImp;
import com.zalbevia.android.framework.service.ServiceManage;

public class ActionContext {

    private ClassLoadFrameworkServiceImp mClassLoadFrameworkServiceImp;

    public ActionContext() {
        mClassLoadFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.CLASS_LOAD_SERVICE);
    }


    /**
     * 用于通过相对应的Action的Class来获取该Class指定的实例
     */
    public <T extends BaseAction> T getAction(Class<? extends BaseAction> actionCls) {
        Object actionObject = mClassLoadFrameworkServiceImp.newInstance(actionCls);
        IOCFrameworkServiceImp iocFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.IOC_SERVICE);
        if (iocFrameworkServiceImp == null) {
            // Registers a factory for the IOC service on first use and then fetches it again, so
            // later calls find it on the first lookup.
            FrameworkServiceManage.addService(IOCFrameworkServiceImp.class.getName(), new ServiceManage.ServiceManageRegister() {
                @Override
                public FrameworkService register() {
                    return new IOCFrameworkServiceImp();
                }
            });
            iocFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.IOC_SERVICE);
        }
        iocFrameworkServiceImp.inject(actionObject);
        // The cast is unchecked; if T does not match actionCls, a ClassCastException appears at
        // the caller's assignment, not here.
        return (T) actionObject;
    }


    /**
     * 对Action自身标注的注解项进行注入
     */
    public void injectActionSelf(BaseAction actionObject) {
        // Uses the same lazy registration as getAction, for an action instance that was created
        // elsewhere and still needs its fields injected.
        IOCFrameworkServiceImp iocFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.IOC_SERVICE);
        if (iocFrameworkServiceImp == null) {
            FrameworkServiceManage.addService(IOCFrameworkServiceImp.class.getName(), new ServiceManage.ServiceManageRegister() {
                @Override
                public FrameworkService register() {
                    return new IOCFrameworkServiceImp();
                }
            });
            iocFrameworkServiceImp = FrameworkServiceManage.getService(FrameworkServiceManage.IOC_SERVICE);
        }
        iocFrameworkServiceImp.inject(actionObject);
    }
}
