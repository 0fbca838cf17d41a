/*
 * Drives a password change end to end against the test server. An e-mail account is registered and
 * logged in, then the change screen is opened from the user center. Each attempt goes through
 * fill, and the outcome is checked on screen and by logging in directly over HTTP with login.
 * Because the refused attempt sends nothing, only two update requests exist by the end.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.activity.UserCenterChangePasswordActivity;
import com.sanbao.uc.R;
import com.zalbevia.android.framework.tools.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 12: an e-mail account changes its password from the account overview. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void tooShortIsRefusedThenNewPasswordIsStoredOnServer() throws Exception {
        GameActivity game = AppHarness.launch();
        UserCenterSteps.registerOnServer("ann@example.com", "secret1");
        UserCenterSteps.emailLogin(AppHarness.openLogin(game), "ann@example.com", "secret1");
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        Activity center = UserCenterSteps.openUserCenter(game);
        assertEquals(String.format(center.getString(R.string.uc_account_management_fragment_welcome_msg_pelnera), "ann@example.com"),
                UserCenterSteps.text(center, R.id.textView_uc_account_management_fragment_welcome_msg));

        center.findViewById(R.id.button_uc_account_management_fragment_bind_or_change_pw_email).performClick();
        Activity change = AppHarness.startNext(center, UserCenterChangePasswordActivity.class);
        // "abc" is refused on the screen: the password error shows in the head message and no
        // update request reaches the server.
        fill(change, "secret1", "abc");
        assertEquals(change.getString(R.string.uc_pelnera_error_password),
                UserCenterSteps.text(change, R.id.textView_uc_pelnera_management_change_password_fragment_head_msg));
        assertFalse(AppHarness.server().requests().stream().anyMatch(r -> r.startsWith("/passport/pelnera_passport_update_password")));

        fill(change, "secret1", "better22");
        AppHarness.waitUntil("the success panel",
                () -> AppHarness.isShown(change, R.id.relativeLayout_uc_pelnera_management_change_password_success_fragment));
        // Success is read from the raw response text. A body containing "open_id" means the server
        // accepted that password, so the new one must pass and the old one must fail.
        assertTrue(login("better22").contains("\"open_id\""));
        assertFalse(login("secret1").contains("\"open_id\""));

        // Changed again, and the screen is left before the answer: the answer finds no screen to update.
        ActivityController<UserCenterChangePasswordActivity> left =
                Robolectric.buildActivity(UserCenterChangePasswordActivity.class, change.getIntent()).setup();
        // A second screen is built from the same intent so its lifecycle can be driven. Destroying
        // it right after the click leaves the update request in flight with no screen left to
        // receive the answer.
        fill(left.get(), "better22", "third333");
        left.pause().stop().destroy();
        // The count is two: the change to better22 and this one. The refused "abc" never sent a
        // request.
        AppHarness.waitUntil("the second change", () -> AppHarness.requests("pelnera_passport_update_password") == 2);
        AppHarness.settle();
        // The server kept the third password even though the screen that asked for it was gone.
        assertTrue(login("third333").contains("\"open_id\""));
    }

    /**
     * Types the old password once and the new one into both new-password fields, then presses the
     * change button, so every submission carries a matching pair.
     */
    private static void fill(Activity change, String old, String next) {
        ((EditText) change.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_new_password)).setText(next);
        ((EditText) change.findViewById(R.id.editText_uc_pelnera_management_change_password_fragment_new_password1)).setText(next);
        change.findViewById(R.id.button_uc_pelnera_management_change_password_fragment_change_password).performClick();
    }

    /**
     * Builds the login body by hand, passing the password through MD5Util.encrypt, and returns the
     * response unparsed. Callers only look for "open_id" in it.
     */
    private static String login(String password) throws Exception {
        return AppHarness.http(AppHarness.SERVER + "/passport/pelnera_passport_login",
                "{\"account\":\"ann@example.com\",\"passwd\":\"" + MD5Util.encrypt(password) + "\"}");
    }
}
