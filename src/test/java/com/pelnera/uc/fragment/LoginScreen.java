package com.pelnera.uc.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.sanbao.uc.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helper of the login job tests: opens the login screen as the game does and gets through what comes first. */
final class LoginScreen {

    private LoginScreen() {}

    /** The game's call; on a fresh install the user agreement screen comes first and is read and agreed. */
    static Activity open(GameActivity game) {
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        ShadowActivity.IntentForResult asked = startedForResult(login, UserAgreementActivity.class);
        Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class, asked.intent).setup().get();
        TextView text = agreement.findViewById(R.id.textView_uc_user_agreement_fragment_info);
        String[] shown = {""};
        while (true) {
            AppHarness.waitUntil("an agreement text", () -> agreement.isFinishing()
                    || text.length() > 0 && !text.getText().toString().equals(shown[0]));
            if (agreement.isFinishing()) {
                break;
            }
            shown[0] = text.getText().toString();
            SeekBar bar = agreement.findViewById(R.id.verticalSeekBar_uc_user_agreement_fragment);
            bar.setProgress(bar.getMax());
            agreement.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
            agreement.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        }
        shadowOf(login).receiveResult(asked.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        return login;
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
