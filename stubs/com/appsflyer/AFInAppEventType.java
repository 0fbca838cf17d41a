// Stand-in for AppsFlyer's in-app event names (the tracking stand-in is AppsFlyerLib.java).
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
