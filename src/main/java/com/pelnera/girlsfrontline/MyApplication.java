package com.pelnera.girlsfrontline;

import android.util.Log;

import com.pelnera.uc.core.application.PelneraApplication;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class MyApplication extends PelneraApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Twitter Kit is set up once per process, after PelneraApplication's own startup, with
        // debug logging switched on.
        TwitterConfig config = new TwitterConfig.Builder(getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }
}
