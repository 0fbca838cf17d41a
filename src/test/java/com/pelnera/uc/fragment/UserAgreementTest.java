/*
 * Walks a player through the user agreement that the login screen asks for, then checks that
 * agreeing is remembered. The game starts a login, and the agreement screen is taken from the
 * activity the login screen starts next. The test first checks that agreeing before reading to the
 * end is refused, then reads and agrees to both texts and checks the server requests this made. A
 * second login must only run the check, with no agreement screen. Request counts come from one
 * server log shared by both logins, so the counts run on from the first login to the second.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 3: the user agreement, checked when the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    @Test
    public void agreementIsDownloadedReadAgreedAndNotAskedAgain() {
        GameActivity game = AppHarness.launch();
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        // The login screen starts the agreement screen only after its check returns, so this waits
        // until a start is queued before startNext takes it.
        AppHarness.waitUntil("the agreement screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        UserAgreementActivity agreement = AppHarness.startNext(login, UserAgreementActivity.class);
        View root = agreement.getWindow().getDecorView();
        AppHarness.waitUntil("the first text", () -> shown(root, "Terms of Service"));
        // Ticking and agreeing before reading to the end is refused.
        root.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
        root.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        // The first text is still on screen, which shows the tick and confirm were refused.
        assertTrue(shown(root, "Terms of Service"));

        // AppHarness.agree returns the texts in the order they were read, so index 1 is the second
        // text.
        List<String> read = AppHarness.agree(login, agreement);
        assertTrue(read.get(1).startsWith("Privacy Policy"));
        assertEquals(3, AppHarness.server().requests().size()); // the check and both texts
        // Requests are logged in order: index 0 is the check, 1 the first text and 2 the second
        // text.
        assertTrue(AppHarness.server().requests().get(2).startsWith("/agreement/2"));
        assertFalse(login.isFinishing());

        // Stored: the next opening checks, finds nothing to agree to and stays on the login screen.
        login.finish();
        UserCenterBridge.login(game);
        Activity again = AppHarness.startNext(game, UserCenterLoginActivity.class);
        // A fourth request means the second login sent its check; a download of a text would push
        // the count above four.
        AppHarness.waitUntil("the second check", () -> AppHarness.server().requests().size() == 4);
        // Running the main looper lets any screen start posted after the reply take place before
        // the assertion that none was queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    /**
     * Joining with newlines stops a part from matching across the end of one view's text and the
     * start of the next, unless the part itself contains a newline.
     */
    static boolean shown(View root, String part) {
        return String.join("\n", AppHarness.texts(root)).contains(part);
    }
}
