// Stand-in for Twitter Kit's tweet composer: shows the tweet it was started with (the user, text with hashtags and
// picture); its extras are the ones Builder.createIntent puts.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    public static final String EXTRA_USER_NAME = "standin.composer.USER_NAME";
    public static final String EXTRA_USER_TOKEN = "standin.composer.USER_TOKEN";
    public static final String EXTRA_IMAGE_URI = "standin.composer.IMAGE_URI";
    public static final String EXTRA_TEXT = "standin.composer.TEXT";
    public static final String EXTRA_HASHTAGS = "standin.composer.HASHTAGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        StringBuilder tweet = new StringBuilder("@").append(intent.getStringExtra(EXTRA_USER_NAME)).append('\n');
        if (intent.getStringExtra(EXTRA_TEXT) != null) {
            tweet.append(intent.getStringExtra(EXTRA_TEXT));
        }
        String hashtags = intent.getStringExtra(EXTRA_HASHTAGS);
        if (hashtags != null) {
            tweet.append(' ').append(hashtags);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(tweet);
        layout.addView(text);
        Uri image = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (image != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageURI(image);
            layout.addView(imageView);
        }
        setContentView(layout);
    }

    public static class Builder {
        private final Context mContext;
        private TwitterSession mSession;
        private Uri mImageUri;
        private String mText;
        private String mHashtags;

        public Builder(Activity activity) {
            mContext = activity;
        }

        public Builder session(TwitterSession session) {
            mSession = session;
            return this;
        }

        public Builder image(Uri imageUri) {
            mImageUri = imageUri;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        /**
         * Each tag is written with one leading '#', the tags separated by spaces.
         */
        public Builder hashtags(String... hashtags) {
            StringBuilder joined = new StringBuilder();
            for (String tag : hashtags) {
                if (tag == null || tag.isEmpty()) {
                    continue;
                }
                if (joined.length() > 0) {
                    joined.append(' ');
                }
                joined.append(tag.startsWith("#") ? tag : "#" + tag);
            }
            mHashtags = joined.length() == 0 ? null : joined.toString();
            return this;
        }

        public Intent createIntent() {
            return new Intent(mContext, ComposerActivity.class)
                    .putExtra(EXTRA_USER_NAME, mSession.getUserName())
                    .putExtra(EXTRA_USER_TOKEN, mSession.getAuthToken().token)
                    .putExtra(EXTRA_IMAGE_URI, mImageUri)
                    .putExtra(EXTRA_TEXT, mText)
                    .putExtra(EXTRA_HASHTAGS, mHashtags);
        }
    }
}
