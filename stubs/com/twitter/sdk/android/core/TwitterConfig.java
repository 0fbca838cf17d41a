// Stand-in for Twitter Kit's TwitterConfig: the settings Twitter.initialize gets.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Logger logger;
    final TwitterAuthConfig twitterAuthConfig;
    final boolean debug;

    private TwitterConfig(Logger logger, TwitterAuthConfig twitterAuthConfig, boolean debug) {
        this.logger = logger;
        this.twitterAuthConfig = twitterAuthConfig;
        this.debug = debug;
    }

    public static class Builder {
        private Logger mLogger;
        private TwitterAuthConfig mTwitterAuthConfig;
        private boolean mDebug;

        public Builder(Context context) {
        }

        public Builder logger(Logger logger) {
            mLogger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            mTwitterAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(mLogger, mTwitterAuthConfig, mDebug);
        }
    }
}
