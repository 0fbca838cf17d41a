/*
 * Registers a new CN phone account from the login screen's register button and checks that it is
 * logged in. The register fragment replaces the login fragment in the same container. The SMS code
 * is read from the server, both password fields are filled with the same value, and submitting
 * must send a well-formed OnLogin message and close the login screen.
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

/** Job 23: quick register with the SMS verify code; the new account is logged in. */
@RunWith(RobolectricTestRunner.class)
public class PelneraCNQuickRegisteFragmentTest {

    private static final int MAIN = R.id.uc_account_login_main_common_fragment_cn;

    @Test
    public void quickRegisterWithSmsCode() {
        GameActivity game = CNScreens.launch();
        UserCenterLoginActivity login = AppHarness.openLogin(game);
        // The register fragment takes the login fragment's place in MAIN.
        click(CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class), R.id.button_uc_pelnera_login_fragment_reg);
        PelneraCNQuickRegisteFragment reg = CNScreens.top(login, MAIN, PelneraCNQuickRegisteFragment.class);

        type(reg, R.id.editText_uc_pelnera_quick_reg_fragment_phone, "13800138000");
        // smsCode runs before the field is typed: it taps the code button, waits for the button to
        // be disabled and reads the code from the server.
        type(reg, R.id.editText_uc_pelnera_quick_reg_fragment_verfycode, CNScreens.smsCode(reg, R.id.button_uc_pelnera_quick_reg_fragment_verfy_code, "13800138000"));
        type(reg, R.id.editText_uc_pelnera_quick_reg_fragment_password1, "newpass1");
        type(reg, R.id.editText_uc_pelnera_quick_reg_fragment_password2, "newpass1");
        // The OnLogin count is taken before submitting, so only a message caused by registering
        // counts.
        int logins = messages("OnLogin");
        click(reg, R.id.button_uc_pelnera_quick_reg_fragment_quick_reg);
        CNScreens.waitForLogin(logins);
        String value = AppHarness.lastMessage("OnLogin");
        // The value must be digits, then "|@|", then 32 lowercase hex characters.
        assertTrue(value, value.matches("\\d+\\|@\\|[0-9a-f]{32}"));
        AppHarness.waitUntil("the login screen to close", login::isFinishing);
    }
}
