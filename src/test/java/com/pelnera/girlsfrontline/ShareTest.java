/*
 * Checks the bridge's two share calls using a 32×24 red PNG that screenshot writes to the app's
 * files directory. The Facebook test reads the content ShareDialog last received and the activity
 * the game started for result. The Twitter test plays the authorization step itself: it builds the
 * activity the game asked for and hands that activity's result back with receiveResult. Only then
 * does it look for the composer intent, whose image must be a byte-identical copy in the cache
 * directory. NATIVE graphics mode makes Robolectric draw real pixels, so the bitmap's width and
 * colour can be checked.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.FacebookStandInActivity;
import com.facebook.share.widget.ShareDialog;
import com.pelnera.uc.facebookplatform.FacebookPlatform;
import com.twitter.sdk.android.core.identity.TwitterAuthStandInActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Job 19: the game's screenshot shared to Facebook and to Twitter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void facebookGetsTheImage() throws Exception {
        GameActivity game = AppHarness.launch();
        UserCenterBridge.shareImageWithFacebook(game, "title", "des", screenshot(game).getPath());

        // The width of 32 and the red pixel at (5,5) show that the shared bitmap was decoded from
        // the screenshot file.
        Bitmap shared = ShareDialog.lastSharedContent.getPhotos().get(0).getBitmap();
        assertEquals(32, shared.getWidth());
        assertEquals(Color.RED, shared.getPixel(5, 5));
        // The Facebook step is started for result with the platform's share-photo request code.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookStandInActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(FacebookPlatform.FACEBOOK_SHARE_PHOTO_REQUEST_CODE, asked.requestCode);
    }

    @Test
    public void twitterAuthorizesThenComposesWithACopyTitleAndHashtags() throws Exception {
        GameActivity game = AppHarness.launch();
        File image = screenshot(game);
        UserCenterBridge.shareImageWithTwitter(game, "Girls' Frontline", "gfjp", image.getPath());

        ShadowActivity.IntentForResult auth = shadowOf(game).getNextStartedActivityForResult();
        // The authorization activity is set up from the very intent the game sent, so it sees the
        // same extras.
        Activity authorize = Robolectric.buildActivity(TwitterAuthStandInActivity.class, auth.intent).setup().get();
        // Without handing this result back to the game, no composer intent would be started.
        shadowOf(game).receiveResult(auth.intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());

        Intent tweet = shadowOf(game).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), tweet.getComponent().getClassName());
        // The image URI is turned back into a file, so its folder and bytes can be compared with
        // the screenshot.
        File copy = new File(((Uri) tweet.getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI)).getPath());
        assertEquals(game.getCacheDir(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Girls' Frontline", tweet.getStringExtra(ComposerActivity.EXTRA_TEXT));
        // The hashtag argument "gfjp" reaches the composer with a "#" in front.
        assertEquals("#gfjp", tweet.getStringExtra(ComposerActivity.EXTRA_HASHTAGS));
    }

    /** A picture the game saved, as it passes its screenshots. */
    private static File screenshot(Activity game) throws Exception {
        // The bitmap is 32 by 24 and filled red; for PNG the quality value of 100 is ignored,
        // since PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(game.getFilesDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
