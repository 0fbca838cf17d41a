/*
 * Holds the Twitter consumer key and secret for this package behind a lazily created instance.
 * Both fields start as empty strings and carry @ConfigFromResources. The getters return whatever
 * the fields hold when called, and init and afterInit do nothing.
 */
package com.pelnera.uc.twitterplatform;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.cofig.Config;

public class TwitterPlatformConfig extends Config {
    @ConfigFromResources
    private String COM_PELNERA_UC_TW_CONSUMER_KEY = "";
    @ConfigFromResources
    private String COM_PELNERA_UC_TW_CONSUMER_SECRET = "";

    private static TwitterPlatformConfig twitterPlatformConfig;

    @Override
    public void init() {}

    @Override
    public void afterInit() {}

    static TwitterPlatformConfig getInstance() {
        if (twitterPlatformConfig == null) {
            twitterPlatformConfig = new TwitterPlatformConfig();
        }
        return twitterPlatformConfig;
    }

    public String getTW_CONSUMER_KEY() {
        return COM_PELNERA_UC_TW_CONSUMER_KEY;
    }

    public String getTW_CONSUMER_SECRET() {
        return COM_PELNERA_UC_TW_CONSUMER_SECRET;
    }
}
