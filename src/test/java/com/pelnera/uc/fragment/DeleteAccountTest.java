/*
 * Runs the deletion of an e-mail account from the user center through to the frozen-account dialog
 * at the next login. The deletion screen is started for a result, so the test takes its intent
 * from the shadow and builds the screen itself: first a copy that is destroyed mid-request, then
 * the one that finishes. Its result is passed back to the user center by hand, and then the game
 * asks for a login again.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.activity.UserDeleteACActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 14: an e-mail account asks for its deletion; the next login shows the frozen-account dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void emailAccountDeletedThenLoginShowsFrozenDialog() throws Exception {
        GameActivity game = AppHarness.launch();
        UserCenterSteps.registerOnServer("cid@example.com", "secret1");
        UserCenterSteps.emailLogin(AppHarness.openLogin(game), "cid@example.com", "secret1");
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        Activity center = UserCenterSteps.openUserCenter(game);
        center.findViewById(R.id.button_uc_account_management_info_fragment_delete_ac).performClick();
        AppHarness.waitUntil("the delete tip", () -> AppHarness.isShown(center, R.id.button_uc_account_management_info_fragment_sure_delete));
        center.findViewById(R.id.button_uc_account_management_info_fragment_sure_delete).performClick();

        // The user center starts the deletion screen for a result. Capturing that intent lets both
        // deletion screens below be built with the same extras.
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        // Left while the first check is on its way: its answer finds no screen to update.
        ActivityController<UserDeleteACActivity> left = Robolectric.buildActivity(UserDeleteACActivity.class, started.intent).setup();
        left.get().findViewById(R.id.checkbox_delete_tip_fragment).performClick();
        left.get().findViewById(R.id.button_delete_fragment_confirm).performClick();
        // The screen is torn down right after Confirm, so the time-check request is answered with
        // no screen to update. The count of exactly one below shows it was still sent.
        left.pause().stop().destroy();
        AppHarness.waitUntil("the check", () -> AppHarness.requests("passport_delete_time_check") == 1);
        AppHarness.settle();

        // A fresh screen from the same intent repeats the flow; nothing from the destroyed one
        // carries over.
        Activity delete = Robolectric.buildActivity(UserDeleteACActivity.class, started.intent).setup().get();
        // The notice panel has a height in the floating window: its tick and Confirm show on screen.
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns true only when part of the view lies on screen, so a panel
        // with zero height would fail here.
        assertTrue(delete.findViewById(R.id.checkbox_delete_tip_fragment).getGlobalVisibleRect(new Rect())
                && delete.findViewById(R.id.button_delete_fragment_confirm).getGlobalVisibleRect(new Rect()));
        delete.findViewById(R.id.checkbox_delete_tip_fragment).performClick();
        delete.findViewById(R.id.button_delete_fragment_confirm).performClick();
        AppHarness.waitUntil("the e-mail verify panel", () -> AppHarness.isShown(delete, R.id.button_delete_fragment_check_email));
        // The verification link is opened before the check button, otherwise the check would find
        // the e-mail unconfirmed.
        UserCenterSteps.openMailLink("cid@example.com");
        delete.findViewById(R.id.button_delete_fragment_check_email).performClick();
        AppHarness.waitUntil("the done panel", () -> AppHarness.isShown(delete, R.id.textView_delete_fragment_ac_5));
        assertEquals("cid@example.com", UserCenterSteps.text(delete, R.id.textView_delete_fragment_ac_5));
        assertTrue(AppHarness.server().isDeleted("cid@example.com"));
        delete.findViewById(R.id.button_delete_fragment_close).performClick();
        // Delivers the deletion screen's result code and intent to the user center, the step the
        // system would perform once that screen finishes.
        shadowOf(center).receiveResult(started.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());

        // A new login request from the game, made after the deletion, is what brings up the frozen
        // dialog.
        UserCenterBridge.login(game);
        AppHarness.startNext(game, UserCenterLoginActivity.class);
        Dialog frozen = UserCenterSteps.frozenDialog();
        assertTrue(frozen.findViewById(R.id.button_delete_dailog_warm).isShown());
        // More than two texts in the dialog means it carries content beyond a title and a button.
        assertTrue(AppHarness.texts(frozen.getWindow().getDecorView()).size() > 2);
    }
}
