package com.pelnera.uc.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.core.service.UserAgreementService;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The field checks as the e-mail login and register screens apply them: a bad e-mail or password
 * is shown and nothing is sent; what passes goes to the server. A login password is checked by its
 * length only, a new one by its characters too.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldCheckTest {

    @Test
    public void loginAndRegisterFieldChecks() {
        Activity game = AppHarness.launch();
        // The game's own switch (setIsOpenUserAgreement); the agreement is a job of its own.
        UserAgreementService.isOpen = false;
        UserCenterBridge.login(game);
        Activity screen = AppHarness.startNext(game, UserCenterLoginActivity.class);
        open(screen, R.id.textView_account_login_fragment_login_pelnera, R.id.button_uc_pelnera_login_fragment_login);
        int[] login = {R.id.editText_uc_pelnera_login_fragment_email, R.id.editText_uc_pelnera_login_fragment_password,
                R.id.button_uc_pelnera_login_fragment_login, R.id.textView_uc_pelnera_login_fragment_head_msg};

        assertEquals(screen.getString(R.string.uc_pelnera_error_email), submit(screen, login, "player@example", "secret12"));
        assertEquals(screen.getString(R.string.uc_pelnera_error_password), submit(screen, login, "player@example.jp", "12345"));
        assertEquals(0, sent("/passport/pelnera_passport_login"));
        submit(screen, login, "player@example.jp", "pass word");
        AppHarness.waitUntil("the login request", () -> sent("/passport/pelnera_passport_login") == 1);

        open(screen, R.id.button_uc_pelnera_login_fragment_reg, R.id.button_uc_pelnera_reg_fragment_reg);
        int[] register = {R.id.editText_uc_pelnera_reg_fragment_email, R.id.editText_uc_pelnera_reg_fragment_password,
                R.id.button_uc_pelnera_reg_fragment_reg, R.id.textView_uc_pelnera_reg_fragment_head_msg};
        assertEquals(screen.getString(R.string.uc_pelnera_error_password), submit(screen, register, "player@example.jp", "pass word"));
        assertEquals(0, sent("/passport/pelnera_passport_reg"));
        submit(screen, register, "player@example.jp", "secret12");
        AppHarness.waitUntil("the register request", () -> sent("/passport/pelnera_passport_reg") == 1);
    }

    private static void open(Activity screen, int button, int shownButton) {
        screen.findViewById(button).performClick();
        AppHarness.waitUntil("the next form", () -> screen.findViewById(shownButton) != null);
    }

    /** Types into the form {email, password, button, head message} and returns the head message. */
    private static String submit(Activity screen, int[] form, String email, String password) {
        ((EditText) screen.findViewById(form[0])).setText(email);
        ((EditText) screen.findViewById(form[1])).setText(password);
        screen.findViewById(form[2]).performClick();
        AppHarness.waitUntil("the form's answer", () -> true);
        return ((TextView) screen.findViewById(form[3])).getText().toString();
    }

    private static long sent(String path) {
        return AppHarness.server().requests().stream().filter(r -> r.startsWith(path + " ")).count();
    }
}
