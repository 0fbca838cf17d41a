package com.pelnera.uc.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.activity.UserCenterManagerActivity;
import com.sanbao.uc.R;
import com.zalbevia.android.framework.tools.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the user-center tests share: the way in as a new user takes it, and the server's mail links. */
final class UserCenterSteps {

    private UserCenterSteps() {}

    /** The game opens the login screen; on a fresh install each agreement is read to the end and agreed first. */
    static Activity loginScreen(GameActivity game) {
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.waitUntil("the agreement screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity agree = Robolectric.buildActivity(UserAgreementActivity.class, started.intent).setup().get();
        TextView text = agree.findViewById(R.id.textView_uc_user_agreement_fragment_info);
        while (!agree.isFinishing()) {
            AppHarness.waitUntil("an agreement text", () -> agree.isFinishing() || text.length() > 0);
            if (agree.isFinishing()) {
                break;
            }
            SeekBar bar = agree.findViewById(R.id.verticalSeekBar_uc_user_agreement_fragment);
            bar.setProgress(bar.getMax());
            agree.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
            agree.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        }
        shadowOf(login).receiveResult(started.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        return login;
    }

    static String guestLogin(Activity login) {
        login.findViewById(R.id.textView_account_login_fragment_login_guest).performClick();
        AppHarness.waitUntil("the guest warning", () -> login.findViewById(R.id.uc_pelnera_guest_warning_fragment_enter_game) != null);
        login.findViewById(R.id.uc_pelnera_guest_warning_fragment_enter_game).performClick();
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        return AppHarness.lastMessage("OnLogin");
    }

    /** Logs in on the e-mail login screen; returns the login activity (a frozen account keeps it open). */
    static Activity emailLogin(Activity login, String email, String password) {
        login.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        AppHarness.waitUntil("the e-mail login", () -> login.findViewById(R.id.button_uc_pelnera_login_fragment_login) != null);
        ((EditText) login.findViewById(R.id.editText_uc_pelnera_login_fragment_email)).setText(email);
        ((EditText) login.findViewById(R.id.editText_uc_pelnera_login_fragment_password)).setText(password);
        login.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        return login;
    }

    /** An active e-mail account, registered by plain HTTP and activated through the server's mail. */
    static void registerOnServer(String email, String password) throws Exception {
        post("/passport/pelnera_passport_reg", "{\"account\":\"" + email + "\",\"passwd\":\"" + MD5Util.encrypt(password) + "\"}");
        openMailLink(email);
    }

    /** Opens the link of the last mail the server sent to the address, as its owner would. */
    static String openMailLink(String email) throws Exception {
        Matcher m = Pattern.compile("http://\\S+").matcher(AppHarness.server().lastMail(email));
        if (!m.find()) {
            throw new AssertionError("no link in the mail to " + email);
        }
        return read((HttpURLConnection) new URL(m.group()).openConnection());
    }

    static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + standin.StandInServer.DEFAULT_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The game opens the account management screen and its account info arrives. */
    static Activity openUserCenter(GameActivity game) {
        UserCenterBridge.openUserCenter(game, "PelneraManagementMainFragment");
        Activity center = AppHarness.startNext(game, UserCenterManagerActivity.class);
        AppHarness.waitUntil("the account overview", () -> isShown(center, R.id.button_uc_account_management_fragment_bind_or_change_pw_email));
        return center;
    }

    static boolean isShown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
