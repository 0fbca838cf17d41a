/*
 * Runs the forgotten-password flow for a registered e-mail account. UserCenterSteps.forgetPassword
 * returns the new password from the mail, and the confirmation dialog must show the success text.
 * The send button then counts down one minute, even across a garbage collection, before it shows
 * the resend label. Finally the mailed password logs in and OnLogin reaches the game.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

/** Job 6: forgot password; a new password comes by e-mail and logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String EMAIL = "forgetful@example.com";

    @Test
    public void newPasswordByMailLogsIn() throws Exception {
        GameActivity game = AppHarness.launch();
        UserCenterSteps.registerOnServer(EMAIL, "old-pass1");
        Activity login = AppHarness.openLogin(game);
        String password = UserCenterSteps.forgetPassword(login, EMAIL);
        // The latest dialog is the one opened by the send, so its texts must include the success
        // message.
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(sent.getWindow().getDecorView()).contains(login.getString(R.string.uc_dialog_msg_send_forget_password_success_info)));
        TextView send = login.findViewById(R.id.button_uc_pelnera_forget_pw_send_email);

        // The button counts down a minute before it can send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\D*5\\d\\D*"));
        // A garbage collection during the countdown leaves its label counting.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }
        // One more minute of looper time is past the end of the countdown, so the button is
        // enabled again and shows the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.uc_pelnera_forget_pw_fragment_button_resend_email), send.getText().toString());

        // Back to the e-mail login screen, in with the new password.
        UserCenterSteps.backAndLogIn(login, EMAIL, password);
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        assertEquals(PelneraUserCenter.getInstance().getUser(login).getOpenId() + "|@|"
                + PelneraUserCenter.getInstance().getUser(login).getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertTrue(login.isFinishing());
    }
}
