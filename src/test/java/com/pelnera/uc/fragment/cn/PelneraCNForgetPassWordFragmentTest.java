/*
 * Resets a phone account's password through the CN forgot-password screen and logs in with the new
 * one. The account is registered on the server first, so it already exists when the login screen
 * opens. The forgot-password fragment replaces the login fragment in the same container. After
 * submitting, the test waits for a new login fragment, logs in there, and checks the message the
 * game receives.
 */
package com.pelnera.uc.fragment.cn;

import static com.pelnera.girlsfrontline.AppHarness.messages;
import static com.pelnera.uc.fragment.cn.CNScreens.click;
import static com.pelnera.uc.fragment.cn.CNScreens.type;
import static org.junit.Assert.assertTrue;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: forgot password with the SMS verify code, then a login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class PelneraCNForgetPassWordFragmentTest {

    /**
     * Container that holds the login fragment and then the forgot-password fragment, which take
     * turns in it.
     */
    private static final int MAIN = R.id.uc_account_login_main_common_fragment_cn;

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        GameActivity game = CNScreens.launch();
        CNScreens.registerOnServer("+86", "13900139000", "oldpass1");
        UserCenterLoginActivity login = AppHarness.openLogin(game);
        PelneraCNLoginMainFragment first = CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class);
        click(first, R.id.textView_uc_pelnera_login_fragment_forget_pw);
        PelneraCNForgetPassWordFragment forget = CNScreens.top(login, MAIN, PelneraCNForgetPassWordFragment.class);

        type(forget, R.id.editText_uc_pelnera_forget_pw_fragment_cn_phone, "13900139000");
        // smsCode runs before the text is typed: it taps the code button, waits for the button to
        // be disabled and reads the last code the server sent to the number.
        type(forget, R.id.editText_uc_pelnera_forget_pw_fragment_cn_verfycode, CNScreens.smsCode(forget, R.id.button_uc_pelnera_forget_pw_fragment_cn_verfy_code, "13900139000"));
        type(forget, R.id.editText_uc_pelnera_forget_pw_fragment_cn_password1, "newpass2");
        type(forget, R.id.editText_uc_pelnera_forget_pw_fragment_cn_password2, "newpass2");
        click(forget, R.id.button_uc_pelnera_forget_pw_fragment_cn_change_pw);

        // Back on a login screen: the new password logs in.
        AppHarness.waitUntil("the login screen", () -> login.getFragmentManager().findFragmentById(MAIN) instanceof PelneraCNLoginMainFragment
                && login.getFragmentManager().findFragmentById(MAIN) != first);
        // The wait above needs a login fragment other than `first`, so top returns the new
        // fragment and not the old one.
        PelneraCNLoginMainFragment main = CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class);
        type(main, R.id.editText_uc_pelnera_login_fragment_phone, "13900139000");
        type(main, R.id.editText_uc_pelnera_login_fragment_password, "newpass2");
        // The count is taken before the click so that waitForLogin only succeeds on a message sent
        // after it.
        int logins = messages("OnLogin");
        click(main, R.id.button_uc_pelnera_login_fragment_login);
        CNScreens.waitForLogin(logins);
        String value = AppHarness.lastMessage("OnLogin");
        // The value must be digits, then "|@|", then 32 lowercase hex characters; it is passed as
        // the assertion message so a failure shows it.
        assertTrue(value, value.matches("\\d+\\|@\\|[0-9a-f]{32}"));
        AppHarness.waitUntil("the login screen to close", login::isFinishing);
    }
}
