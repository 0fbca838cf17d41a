/*
 * Walks a guest through binding an e-mail from the user center: enter the address, send, then
 * reach the verify screen. The test opens the mail link through UserCenterSteps and taps the check
 * button. It then checks the server's activation flag and the success message. Finally it logs
 * out, gets a password through forgetPassword, logs in with the address and expects OnLogin to
 * carry the same open id.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.core.PelneraUserCenter;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a guest binds an e-mail from the account overview, confirms it on the verify screen and can log in with it. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @Test
    public void guestBindsEmailThroughMailLink() throws Exception {
        GameActivity game = AppHarness.launch();
        AppHarness.guestLogin(AppHarness.openLogin(game), R.id.textView_account_login_fragment_login_guest);
        Activity center = UserCenterSteps.openUserCenter(game);
        center.findViewById(R.id.button_uc_account_management_fragment_bind_or_change_pw_email).performClick();
        // Each screen change follows a server reply, so the test waits for the next screen's
        // button instead of checking at once.
        AppHarness.waitUntil("the bind screen", () -> AppHarness.isShown(center, R.id.button_uc_pelnera_manager_binding_email_fragment_send_email));
        ((EditText) center.findViewById(R.id.editText_uc_pelnera_manager_binding_email_fragment_email)).setText("bob@example.com");
        center.findViewById(R.id.button_uc_pelnera_manager_binding_email_fragment_send_email).performClick();
        AppHarness.waitUntil("the verify screen", () -> AppHarness.isShown(center, R.id.button_uc_pelnera_verify_fragment_check_email));
        assertEquals("bob@example.com", UserCenterSteps.text(center, R.id.textView_uc_pelnera_verify_fragment_email));
        // The address is not active before the link is opened, so activation later can only come
        // from the link.
        assertFalse(AppHarness.server().isActivated("bob@example.com"));

        // The link must be opened before the check tap; otherwise the server would still report
        // the address as not active.
        UserCenterSteps.openMailLink("bob@example.com");
        center.findViewById(R.id.button_uc_pelnera_verify_fragment_check_email).performClick();
        // The check button disappearing means the verify screen has moved on to its result
        // message.
        AppHarness.waitUntil("the bound message", () -> !AppHarness.isShown(center, R.id.button_uc_pelnera_verify_fragment_check_email));

        assertTrue(AppHarness.server().isActivated("bob@example.com"));
        assertEquals(center.getString(R.string.uc_pelnera_verify_fragment_bind_email_success_msg),
                UserCenterSteps.text(center, R.id.textView_uc_pelnera_verify_fragment_msg));

        // Logged out, the player gets a password for the bound e-mail and logs in to the same account with it.
        String openId = PelneraUserCenter.getInstance().getUser(game).getOpenId();
        UserCenterBridge.logOut(game);
        Activity login = AppHarness.openLogin(game);
        UserCenterSteps.backAndLogIn(login, "bob@example.com", UserCenterSteps.forgetPassword(login, "bob@example.com"));
        AppHarness.waitUntil("OnLogin", () -> login.isFinishing());
        // An OnLogin of "openId|@|token" with the open id from before logout shows the e-mail
        // login reached the same account.
        assertEquals(openId + "|@|" + PelneraUserCenter.getInstance().getUser(game).getAccessToken(), AppHarness.lastMessage("OnLogin"));
    }
}
