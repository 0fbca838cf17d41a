package com.pelnera.uc.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterManagerActivity;
import com.pelnera.uc.widget.AcountForzenDialog;
import com.sanbao.uc.R;
import com.zalbevia.android.framework.tools.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the user-center tests share: sign-in screens, e-mail accounts and their mail links, the account overview. */
final class UserCenterSteps {

    private UserCenterSteps() {}

    /** Logs in on the e-mail login screen; returns the login activity (a frozen account keeps it open). */
    static Activity emailLogin(Activity login, String email, String password) {
        login.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        AppHarness.waitUntil("the e-mail login", () -> login.findViewById(R.id.button_uc_pelnera_login_fragment_login) != null);
        logIn(login, email, password);
        return login;
    }

    /** Asks the forgot-password screen, opened from the login screen, for a new password; returns the mailed one (the sent dialog shows). */
    static String forgetPassword(Activity login, String email) {
        login.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.textView_uc_pelnera_login_fragment_forget_pw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.editText_uc_pelnera_forget_pw_fragment_email)).setText(email);
        login.findViewById(R.id.button_uc_pelnera_forget_pw_send_email).performClick();
        AppHarness.waitUntil("the sent dialog", () -> AppHarness.loading() && AppHarness.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(email));
        String mail = AppHarness.server().lastMail(email);
        return mail.substring(mail.indexOf("new password: ") + 14).trim();
    }

    /** Closes the sent dialog, goes back to the e-mail login screen and logs in there. */
    static void backAndLogIn(Activity login, String email, String password) {
        ShadowDialog.getLatestDialog().cancel();
        login.findViewById(R.id.button_uc_common_head_fragment_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logIn(login, email, password);
    }

    /** Fills in the e-mail login screen and taps its login button. */
    private static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editText_uc_pelnera_login_fragment_email)).setText(email);
        ((EditText) login.findViewById(R.id.editText_uc_pelnera_login_fragment_password)).setText(password);
        login.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
    }

    /** An active e-mail account, registered by plain HTTP (as another device would) and activated through the server's mail. */
    static void registerOnServer(String email, String password) throws Exception {
        AppHarness.http(AppHarness.SERVER + "/passport/pelnera_passport_reg", "{\"account\":\"" + email + "\",\"passwd\":\"" + MD5Util.encrypt(password) + "\"}");
        openMailLink(email);
    }

    /** Opens the link of the last mail the server sent to the address, as its owner would; returns the page. */
    static String openMailLink(String email) throws Exception {
        Matcher m = Pattern.compile("http://\\S+").matcher(AppHarness.server().lastMail(email));
        if (!m.find()) {
            throw new AssertionError("no link in the mail to " + email);
        }
        return AppHarness.http(m.group(), null);
    }

    /** The game opens the account management screen and its account info arrives. */
    static Activity openUserCenter(GameActivity game) {
        UserCenterBridge.openUserCenter(game, "PelneraManagementMainFragment");
        Activity center = AppHarness.startNext(game, UserCenterManagerActivity.class);
        AppHarness.waitUntil("the account overview", () -> AppHarness.isShown(center, R.id.button_uc_account_management_fragment_bind_or_change_pw_email));
        return center;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog frozenDialog() {
        AppHarness.waitUntil("the frozen dialog", () -> ShadowDialog.getLatestDialog() instanceof AcountForzenDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Takes the sign-in screen the login screen started for result, runs it and hands its answer back. */
    static void signInThrough(Activity login, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult asked = startedForResult(login, screen);
        Activity signIn = Robolectric.buildActivity(screen, asked.intent).setup().get();
        shadowOf(login).receiveResult(asked.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    /** The player leaves the sign-in screen the login screen started with Back, without signing in. */
    static void leave(Activity login, Class<? extends Activity> screen) {
        shadowOf(login).receiveResult(startedForResult(login, screen).intent, Activity.RESULT_CANCELED, null);
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> screen) {
        AppHarness.waitUntil(screen.getSimpleName(), () -> {
            ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
            return last != null && last.intent.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }
}
