/*
 * Logs in as a guest from the login screen. AppHarness.guestLogin covers the warning and the login
 * itself. The test then checks the user's login type, the guest token, the OnLogin message, and
 * that the guest login request carried that same token.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: guest login, with the guest warning the first time, ends in OnLogin "openId|@|token". */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void guestLoginAfterTheWarning() {
        Activity login = AppHarness.openLogin(AppHarness.launch());
        AppHarness.guestLogin(login, R.id.textView_account_login_fragment_login_guest);

        UserModel user = PelneraUserCenter.getInstance().getUser(login);
        assertEquals(LoginType.GUEST, user.getCurrentLoginType());
        // An empty guest token would mean no device token was fetched before the login.
        assertFalse(user.getGuestToken().isEmpty());
        assertEquals(user.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        // The open id part must be all digits, followed by the separator and a non-empty token.
        assertTrue(AppHarness.lastMessage("OnLogin").matches("\\d+\\|@\\|.+"));
        // The guest token fetched for this device is what the login sends.
        assertTrue(AppHarness.server().requests().stream().anyMatch(r -> r.startsWith("/passport/guest_passport_login")
                && r.contains("\"long_token\":\"" + user.getGuestToken() + "\"")));
        AppHarness.waitUntil("the login screen closes", login::isFinishing);
    }
}
