package com.zalbevia.framework.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 2: a SinglePermissionRequest asks with the code PermissionRequestManage gives it, and the
 * answer reaches it through GameActivity.onRequestPermissionsResult.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void grantedAndDeniedAnswersReachTheirRequest() {
        GameActivity game = AppHarness.launch();
        SinglePermissionRequest first = new SinglePermissionRequest();
        first.request(game, CAMERA[0]);
        ShadowActivity.PermissionsRequest firstAsked = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(CAMERA, firstAsked.requestedPermissions);
        SinglePermissionRequest second = new SinglePermissionRequest();
        second.request(game, CAMERA[0]);
        int secondCode = shadowOf(game).getLastRequestedPermission().requestCode;

        game.onRequestPermissionsResult(secondCode, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(second.isDone());
        assertFalse(second.checkPermission());
        assertFalse(first.isDone());

        game.onRequestPermissionsResult(firstAsked.requestCode, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(first.isDone());
        assertTrue(first.checkPermission());
    }

    @Test
    public void anAnswerUnderAnUnknownCodeIsIgnored() {
        GameActivity game = AppHarness.launch();
        SinglePermissionRequest request = new SinglePermissionRequest();
        request.request(game, CAMERA[0]);
        int code = shadowOf(game).getLastRequestedPermission().requestCode;

        game.onRequestPermissionsResult(code + 1000, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(request.isDone());

        game.onRequestPermissionsResult(code, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(request.isDone());
        assertTrue(request.checkPermission());
    }
}
