// Stand-in for AppsFlyer's in-app event parameter names (the tracking stand-in is AppsFlyerLib.java).
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CONTENT_ID = "af_content_id";
    public static final String CURRENCY = "af_currency";
}
