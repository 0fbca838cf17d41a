// Stand-in for Twitter Kit's Twitter: initialize sets the kit up for this process (a new TwitterCore, no session yet).
package com.twitter.sdk.android.core;

public final class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        TwitterCore.setInstance(new TwitterCore());
        if (config.debug && config.logger != null) {
            config.logger.d("Twitter", "initialized for consumer key " + config.twitterAuthConfig.getConsumerKey());
        }
    }
}
