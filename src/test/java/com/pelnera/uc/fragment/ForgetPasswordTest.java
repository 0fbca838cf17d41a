package com.pelnera.uc.fragment;

import static com.pelnera.uc.fragment.EmailLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.textView_uc_pelnera_login_fragment_forget_pw).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(root, R.id.editText_uc_pelnera_forget_pw_fragment_email, EMAIL);
        TextView send = root.findViewById(R.id.button_uc_pelnera_forget_pw_send_email);
        send.performClick();
        AppHarness.waitUntil("the sent dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && AppHarness.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(EMAIL));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(sent.getWindow().getDecorView()).contains(login.getString(R.string.uc_dialog_msg_send_forget_password_success_info)));
        String mail = AppHarness.server().lastMail(EMAIL);
        String password = mail.substring(mail.indexOf("new password: ") + 14).trim();

        // The button counts down a minute before it can send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\D*5\\d\\D*"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(send.isEnabled());

        // Back to the e-mail login screen, in with the new password.
        sent.cancel();
        root.findViewById(R.id.button_uc_common_head_fragment_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(root, R.id.editText_uc_pelnera_login_fragment_email, EMAIL);
        type(root, R.id.editText_uc_pelnera_login_fragment_password, password);
        root.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        assertEquals(PelneraUserCenter.getInstance().getUser(login).getOpenId() + "|@|"
                + PelneraUserCenter.getInstance().getUser(login).getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertTrue(login.isFinishing());
    }
}
