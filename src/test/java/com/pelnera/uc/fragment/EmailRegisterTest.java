/*
 * Registers a new e-mail account from the login screen, then runs the verification screen until
 * the player is logged in. Checking before the mail link is opened shows the inactive message. The
 * resend button stays locked until five minutes of looper time pass and then sends a second mail.
 * Opening the link and checking again logs the player in and sends OnLogin to the game.
 */
package com.pelnera.uc.fragment;

import static com.pelnera.uc.fragment.EmailLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 5: register an e-mail account, verify the e-mail, and be logged in. */
@RunWith(RobolectricTestRunner.class)
public class EmailRegisterTest {

    private static final String EMAIL = "new.player@example.com";

    @Test
    public void registerVerifyAndLogIn() throws Exception {
        GameActivity game = AppHarness.launch();
        Activity login = AppHarness.openLogin(game);
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        // Each idle lets the screen change posted by the click run before the next lookup in the
        // same decor view.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.button_uc_pelnera_login_fragment_reg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(root, R.id.editText_uc_pelnera_reg_fragment_email, EMAIL);
        type(root, R.id.editText_uc_pelnera_reg_fragment_password, "pass1234");
        root.findViewById(R.id.button_uc_pelnera_reg_fragment_reg).performClick();
        AppHarness.waitUntil("the verify screen", () -> root.findViewById(R.id.button_uc_pelnera_verify_fragment_check_email) != null);
        assertEquals(EMAIL, UserCenterSteps.text(login, R.id.textView_uc_pelnera_verify_fragment_email));
        // The first mail's text is kept so the resent one can be told apart by inequality.
        String firstMail = AppHarness.server().lastMail(EMAIL);

        // Checked before the link is opened: not active yet.
        root.findViewById(R.id.button_uc_pelnera_verify_fragment_check_email).performClick();
        AppHarness.waitUntil("the inactive message", () -> login.getString(R.string.uc_pelnera_error_email_inactive)
                .equals(UserCenterSteps.text(login, R.id.textView_uc_pelnera_verify_fragment_msg)));

        // Resend is locked for five minutes, then sends a new mail.
        View resend = root.findViewById(R.id.button_uc_pelnera_verify_fragment_resend_email);
        // The resend button starts disabled right after registering.
        assertFalse(resend.isEnabled());
        // Advancing the paused main looper's clock by five minutes runs the delayed task that
        // enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(resend.isEnabled());
        resend.performClick();
        AppHarness.waitUntil("the resent mail", () -> !firstMail.equals(AppHarness.server().lastMail(EMAIL)));
        AppHarness.waitUntil("the sent message", () -> login.getString(R.string.uc_pelnera_verify_fragment_send_email_success_msg)
                .equals(UserCenterSteps.text(login, R.id.textView_uc_pelnera_verify_fragment_msg)));

        // The user opens the link from the mail, then checks again.
        assertTrue(UserCenterSteps.openMailLink(EMAIL).startsWith("OK"));
        root.findViewById(R.id.button_uc_pelnera_verify_fragment_check_email).performClick();
        // A successful check logs the player in directly, with no separate login step.
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        UserModel user = PelneraUserCenter.getInstance().getUser(login);
        assertEquals(LoginType.PELNERA, user.getCurrentLoginType());
        assertEquals(user.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertTrue(login.isFinishing());
        System.out.println(AppHarness.server().requests());
    }
}
