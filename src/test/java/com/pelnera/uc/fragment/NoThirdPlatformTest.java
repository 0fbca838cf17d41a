/*
 * Checks that a game configuring no third platforms still gets the built-in guest and e-mail
 * platforms and can log in as a guest. The configuration is changed after launch and then rebuilt
 * before the login screen opens.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Job 7 for a game that configures no third platform: the built-in guest and e-mail ones still log in. */
@RunWith(RobolectricTestRunner.class)
public class NoThirdPlatformTest {

    @Test
    public void guestLoginWhenTheGameConfiguresNoThirdPlatform() {
        GameActivity game = AppHarness.launch();
        PelneraUserCenterConfig config = PelneraUserCenterConfig.getInstance();
        // Swaps the private platform array for an empty one; only the two built-in platforms
        // should remain.
        ReflectionHelpers.setField(config, "COM_PELNERA_UC_THIRD_PLATFORMS", new String[0]);
        // Runs init then afterInit again so the platform list is rebuilt from the new array; the
        // order matches a normal start.
        config.init();
        config.afterInit();
        // Both the names and their order are fixed: guest first, then e-mail.
        assertEquals(Arrays.asList("GuestPlatform", "PelneraPlatform"), Arrays.asList(config.getAllPlatformNames()));
        Activity login = AppHarness.openLogin(game);
        // guestLogin returns the OnLogin message, which must still hold a numeric open id and a
        // token.
        assertTrue(AppHarness.guestLogin(login, R.id.textView_account_login_fragment_login_guest).matches("\\d+\\|@\\|.+"));
    }
}
