/*
 * Login policy contract: supplies a login type, the platform policy behind it and a JSON-body
 * request.
 */
package com.pelnera.uc.core.policy;

import com.zalbevia.android.framework.network.httprequest.JsonBodyRequest;
import com.pelnera.uc.core.enumItem.LoginType;

public interface PlatformLoginPolicy {

    LoginType getLoginType();

    PlatformPolicy getPlatformPolicy();

    JsonBodyRequest getJsonBodyRequest();
}
