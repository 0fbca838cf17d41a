/*
 * Runs the game activity under Robolectric and drives SinglePermissionRequest through two routes
 * an answer can take. The answer helper feeds a result intent back through the shadow's pending
 * permission screen. The second test calls onRequestPermissionsResult directly, first with a code
 * no request was made with, then with the recorded one.
 */
package com.zalbevia.framework.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Checks that the request went out for exactly the camera permission before any answer is
        // given.
        assertArrayEquals(CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        answer(game, PackageManager.PERMISSION_GRANTED);
        assertTrue(first.isDone());
        assertTrue(first.checkPermission());

        SinglePermissionRequest second = new SinglePermissionRequest();
        second.request(game, CAMERA[0]);
        // A new request is not done even though an earlier one was granted, so isDone belongs to
        // each request and stays false until its own answer arrives.
        assertFalse(second.isDone());
        answer(game, PackageManager.PERMISSION_DENIED);
        assertTrue(second.isDone());
        assertFalse(second.checkPermission());
    }

    /** The permission screen's answer to the last request, handed back as the platform does it. */
    private static void answer(GameActivity game, int result) {
        // Names and grant results travel as parallel arrays, here one result for the single camera
        // permission.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // getNextStartedActivityForResult takes the intent of the pending permission screen, so
        // each call answers the request made just before it, and receiveResult routes the answer
        // back under that request's code.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void anAnswerUnderAnUnknownCodeIsIgnored() {
        GameActivity game = AppHarness.launch();
        SinglePermissionRequest request = new SinglePermissionRequest();
        request.request(game, CAMERA[0]);
        // Reads the code the request was made with, so the test does not depend on which code is
        // handed out.
        int code = shadowOf(game).getLastRequestedPermission().requestCode;

        // A code 1000 above the recorded one matches no pending request, so this grant must leave
        // the request undone.
        game.onRequestPermissionsResult(code + 1000, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(request.isDone());

        game.onRequestPermissionsResult(code, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(request.isDone());
        assertTrue(request.checkPermission());
    }
}
