/*
 * Logs in as a guest through the login screen, opens the user center with UserCenterSteps and
 * checks the account overview. The open id is taken as the text before the first "|@|" in what
 * guestLogin returns. The test checks that the server received an account-info request of type
 * guest, the icon shown, the welcome text, the bind button's label and the delete button's
 * visibility.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the account overview the game opens after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class AccountOverviewTest {

    @Test
    public void guestSeesGuestIconWelcomeWithAccountAndBindButton() throws Exception {
        GameActivity game = AppHarness.launch();
        // Each pipe in the split pattern is escaped because split takes a regex, where "|" means
        // alternation; element 0 is the open id.
        String openId = AppHarness.guestLogin(AppHarness.openLogin(game), R.id.textView_account_login_fragment_login_guest).split("\\|@\\|")[0];

        Activity center = UserCenterSteps.openUserCenter(game);

        // The request string holds the path followed by its JSON body, so both are matched in one
        // string.
        assertTrue(AppHarness.server().requests().stream()
                .anyMatch(r -> r.startsWith("/passport/pelnera_passport_account_info") && r.contains("\"type\":\"guest\"")));
        // The guest icon is shown and the Pelnera icon is hidden.
        assertTrue(AppHarness.isShown(center, R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_guest));
        assertFalse(AppHarness.isShown(center, R.id.imageView_uc_pelnera_manager_binding_email_fragment_login_icon_pelnera));
        String welcome = UserCenterSteps.text(center, R.id.textView_uc_account_management_fragment_welcome_msg);
        // The welcome text is passed as the failure message, so a failing run shows what was
        // actually displayed.
        assertTrue(welcome, welcome.contains("guest " + openId + "."));
        assertEquals(center.getString(R.string.uc_account_management_fragment_button_binding_email),
                UserCenterSteps.text(center, R.id.button_uc_account_management_fragment_bind_or_change_pw_email));
        // INVISIBLE, not GONE: the delete button is hidden but still takes up its space in the
        // layout.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.button_uc_account_management_info_fragment_delete_ac).getVisibility());
    }
}
