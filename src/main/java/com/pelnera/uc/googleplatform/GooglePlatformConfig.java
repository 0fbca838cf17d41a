package com.pelnera.uc.googleplatform;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.cofig.Config;

public class GooglePlatformConfig extends Config {
    private static GooglePlatformConfig sGooglePlatformConfig;
    // 自己的配置开始

    /**
     * The constant COM_PELNERA_UC_GOOGLE_SERVER_CLIENT_ID.
     */
    @ConfigFromResources()
    public String COM_PELNERA_UC_GOOGLE_SERVER_CLIENT_ID = "";

    // 自己的配置结束

    /**
     * Gets instance.
     *
     * @return the instance
     */
    static GooglePlatformConfig getInstance() {
        if (sGooglePlatformConfig == null) {
            sGooglePlatformConfig = new GooglePlatformConfig();
        }
        return sGooglePlatformConfig;
    }

    /**
     * Sets google platform config.
     *
     * @param sGooglePlatformConfig the s google platform config
     */
    static void setGooglePlatformConfig(GooglePlatformConfig sGooglePlatformConfig) {
        GooglePlatformConfig.sGooglePlatformConfig = sGooglePlatformConfig;
    }

    @Override
    public void init() {

    }

    @Override
    public void afterInit() {

    }
}
