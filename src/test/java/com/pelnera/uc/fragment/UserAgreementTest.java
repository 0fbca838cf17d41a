package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

/** Job 3: the user agreement, checked when the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    @Test
    public void agreementIsDownloadedReadAgreedAndNotAskedAgain() {
        GameActivity game = AppHarness.launch();
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        UserAgreementActivity agreement = waitForAgreement(login);
        View root = agreement.getWindow().getDecorView();
        AppHarness.waitUntil("the first text", () -> shown(root, "Terms of Service"));
        // Ticking and agreeing before reading to the end is refused.
        root.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
        root.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        assertTrue(shown(root, "Terms of Service"));

        agree(agreement, login);
        assertEquals(3, AppHarness.server().requests().size()); // the check and both texts
        assertTrue(AppHarness.server().requests().get(2).startsWith("/agreement/2"));
        assertFalse(login.isFinishing());

        // Stored: the next opening checks, finds nothing to agree to and stays on the login screen.
        login.finish();
        UserCenterBridge.login(game);
        Activity again = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.waitUntil("the second check", () -> AppHarness.server().requests().size() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    /** Opens the login screen as the game does, agreeing first when asked; returns the screen. */
    public static Activity openLogin(GameActivity game) {
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.waitUntil("the agreement check", () -> AppHarness.server().requests().stream()
                .anyMatch(r -> r.startsWith("/passport/passport_user_agreement")));
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(login).peekNextStartedActivity() != null) {
            agree(waitForAgreement(login), login);
        }
        return login;
    }

    static UserAgreementActivity waitForAgreement(Activity login) {
        AppHarness.waitUntil("the agreement screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return AppHarness.startNext(login, UserAgreementActivity.class);
    }

    /** Reads each text to its end, ticks and agrees; hands the screen's result back as the system does. */
    static void agree(UserAgreementActivity agreement, Activity login) {
        View root = agreement.getWindow().getDecorView();
        String[] texts = {"Terms of Service", "Privacy Policy"};
        for (String text : texts) {
            AppHarness.waitUntil(text, () -> shown(root, text));
            scrollToEnd(root.findViewById(R.id.scrollView_uc_user_agreement_fragment));
            root.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
            root.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        }
        AppHarness.waitUntil("the agreement screen to close", agreement::isFinishing);
        shadowOf(login).receiveResult(agreement.getIntent(), shadowOf(agreement).getResultCode(),
                shadowOf(agreement).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View root, String part) {
        return String.join("\n", AppHarness.texts(root)).contains(part);
    }

    /** The user's finger moving over the text down to its end. */
    private static void scrollToEnd(View scroll) {
        scroll.scrollTo(0, 100000);
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0);
        scroll.dispatchTouchEvent(move);
        move.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
