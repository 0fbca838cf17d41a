/*
 * Tests three launch paths of MainActivity under Robolectric. With notifications on, it goes
 * straight to GameActivity, and the user center ends up with JP language, the JP font, the
 * agreement switched on, Facebook initialised and a callback set. With notifications off, it asks
 * for POST_NOTIFICATIONS and starts the game even after a denial. At API 28, it shows an
 * explanation dialog and asks for storage only after that dialog is confirmed. Where permissions
 * are asked, the test answers by calling onRequestPermissionsResult with the request code that the
 * shadow recorded.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.pelnera.girlsfrontline.jp.R;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.pelnera.uc.core.service.UserAgreementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the launcher's permission branches by API level, then GameActivity and its SDK set-up. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void notificationsOnGoesStraightToTheGameAndSetsUpTheSdk() {
        GameActivity game = AppHarness.launch();

        PelneraUserCenter center = PelneraUserCenter.getInstance();
        assertEquals(LanguageType.JP, center.getLanguageType());
        assertEquals("JP.ttf", center.getFontName());
        assertTrue(UserAgreementService.isOpen);
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(center.getUserCenterCallback() != null);
    }

    @Test
    public void notificationsOffAsksForThemAndStartsTheGameAfterTheAnswer() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled in the shadow, MainActivity takes the branch that asks for
        // them instead of starting the game.
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // What the activity started is the system's permission screen, not the game.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        // Passing back the recorded request code is what routes the answer to the activity; a
        // denial still has to lead on to the game.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AppHarness.startNext(main, GameActivity.class);
    }

    @Test
    public void belowAndroid10ExplainsThenAsksForStorage() {
        // SDK_INT is a static field, so it is set by reflection to reach the branch below Android
        // 10. The finally block sets it to 35 so that later tests never see 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.gf_jp_permgrouplab_describe),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Nothing may be requested while the explanation dialog is still showing.
            assertNull(shadowOf(main).getLastRequestedPermission());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the work of the click run before the request is read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            AppHarness.startNext(main, GameActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
