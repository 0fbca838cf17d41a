/*
 * Covers CN phone login from start to end on one game instance: a bad phone number, choosing the
 * area code, automatic login on reopening, the saved-account popup after logging out, and guest
 * login. The account is registered under +852 so that the area popup must be used, because the
 * field starts at +86. OnLogin counts are taken before each action, and user ids are compared on
 * the part before "|@|". Each logOut ends the session so the next login screen waits for input
 * again.
 */
package com.pelnera.uc.fragment.cn;

import static com.pelnera.girlsfrontline.AppHarness.messages;
import static com.pelnera.girlsfrontline.AppHarness.requests;
import static com.pelnera.uc.fragment.cn.CNScreens.click;
import static com.pelnera.uc.fragment.cn.CNScreens.text;
import static com.pelnera.uc.fragment.cn.CNScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.fragment.PelneraGuestWarningFragment;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: CN phone login (area-code popup, saved accounts), guest login, automatic login. */
@RunWith(RobolectricTestRunner.class)
public class PelneraCNLoginMainFragmentTest {

    /**
     * Container that holds the login fragment and, later, the guest warning fragment.
     */
    private static final int MAIN = R.id.uc_account_login_main_common_fragment_cn;

    @Test
    public void phoneGuestAndAutomaticLogin() throws Exception {
        GameActivity game = CNScreens.launch();
        CNScreens.registerOnServer("+852", "61234567", "secret1");

        UserCenterLoginActivity login = AppHarness.openLogin(game);
        PelneraCNLoginMainFragment main = CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class);
        // A phone number with letters: its message, and nothing is sent.
        type(main, R.id.editText_uc_pelnera_login_fragment_phone, "6123ab");
        type(main, R.id.editText_uc_pelnera_login_fragment_password, "secret1");
        click(main, R.id.button_uc_pelnera_login_fragment_login);
        // Letters in the phone number put the phone-or-zone error into the head message view.
        assertEquals(game.getString(R.string.uc_pelnera_error_phone_or_zone), text(main, R.id.textView_uc_pelnera_login_fragment_cn_head_msg));
        // No passport_cn_login request was sent, so the number is checked on the device before any
        // request.
        assertEquals(0, requests("passport_cn_login"));
        // Area code from its popup, then the phone login.
        assertEquals("+86", text(main, R.id.textView_uc_pelnera_login_fragment_area));
        click(main, R.id.textView_uc_pelnera_login_fragment_area);
        // pickRow accepts a row whose text equals the argument or ends with a space and the
        // argument, so "+852" alone would also match this row.
        CNScreens.pickRow("Hong Kong +852");
        assertEquals("+852", text(main, R.id.textView_uc_pelnera_login_fragment_area));
        type(main, R.id.editText_uc_pelnera_login_fragment_phone, "61234567");
        int logins = messages("OnLogin");
        click(main, R.id.button_uc_pelnera_login_fragment_login);
        CNScreens.waitForLogin(logins);
        String first = AppHarness.lastMessage("OnLogin");
        assertTrue(first, first.matches("\\d+\\|@\\|[0-9a-f]{32}"));
        AppHarness.waitUntil("the login screen to close", login::isFinishing);

        // Reopened while logged in: it logs in by itself.
        logins = messages("OnLogin");
        // No input is given here; any new OnLogin message comes from the login screen logging in
        // by itself.
        UserCenterLoginActivity again = AppHarness.openLogin(game);
        CNScreens.waitForLogin(logins);
        // Only the user id before "|@|" is compared, because the part after it can differ from one
        // login to the next.
        assertEquals(first.split("\\|@\\|")[0], AppHarness.lastMessage("OnLogin").split("\\|@\\|")[0]);
        AppHarness.waitUntil("the login screen to close", again::isFinishing);

        // Logged out: the saved account is offered in its popup.
        UserCenterBridge.logOut(game);
        login = AppHarness.openLogin(game);
        main = CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class);
        // The phone field is cleared so that the value checked below can only come from the popup.
        type(main, R.id.editText_uc_pelnera_login_fragment_phone, "");
        click(main, R.id.imageView_uc_pelnera_login_fragment_account_down);
        CNScreens.pickRow("61234567");
        assertEquals("61234567", text(main, R.id.editText_uc_pelnera_login_fragment_phone));
        // Choosing the saved account also sets its area code back to +852.
        assertEquals("+852", text(main, R.id.textView_uc_pelnera_login_fragment_area));
        type(main, R.id.editText_uc_pelnera_login_fragment_password, "secret1");
        logins = messages("OnLogin");
        click(main, R.id.button_uc_pelnera_login_fragment_login);
        CNScreens.waitForLogin(logins);
        assertEquals(first.split("\\|@\\|")[0], AppHarness.lastMessage("OnLogin").split("\\|@\\|")[0]);

        // Logged out again: play as a guest, through the guest warning.
        UserCenterBridge.logOut(game);
        login = AppHarness.openLogin(game);
        main = CNScreens.top(login, MAIN, PelneraCNLoginMainFragment.class);
        click(main, R.id.textView_unuse_uc_pelnera_login_fragment_play_as_guest);
        PelneraGuestWarningFragment warning = CNScreens.top(login, MAIN, PelneraGuestWarningFragment.class);
        logins = messages("OnLogin");
        // The guest warning fragment has replaced the login fragment in the same container;
        // entering the game from it sends the guest login.
        click(warning, R.id.uc_pelnera_guest_warning_fragment_enter_game);
        CNScreens.waitForLogin(logins);
        String guest = AppHarness.lastMessage("OnLogin");
        // The guest's value must not start with the phone account's id, taken from the part before
        // the first "|", and must have the same format.
        assertTrue(guest, !guest.startsWith(first.split("\\|")[0]) && guest.matches("\\d+\\|@\\|[0-9a-f]{32}"));
        assertTrue(requests("passport_cn_guest_login") > 0);
    }
}
