package com.pelnera.girlsfrontline;

import static com.pelnera.girlsfrontline.AppHarness.screenshot;
import static com.pelnera.girlsfrontline.AppHarness.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.sanbao.uc.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start under Robolectric (README: start command): the stand-in server, the launcher
 * MainActivity, GameActivity with its SDK set-up, then the game's call that opens the login screen.
 * Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameActivity game = AppHarness.launch();
        show(game, "1-game");
        // The game's part: it opens the login screen, as the Unity scene does.
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.waitUntil("the agreement check", () -> AppHarness.requests("passport_user_agreement") > 0
                && (shadowOf(login).peekNextStartedActivityForResult() != null || !AppHarness.loading()));
        show(login, "2-login");
        // On a fresh install the login screen asks for the user agreement first.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        if (asked != null) {
            Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class, asked.intent).setup().get();
            TextView text = agreement.findViewById(R.id.textView_uc_user_agreement_fragment_info);
            AppHarness.waitUntil("the agreement text", () -> text.length() > 0);
            show(agreement, "3-agreement");
        }
        for (String[] m : UnityPlayer.SENT_MESSAGES) {
            System.out.println("to the game: " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + screenshot(activity, name));
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
    }
}
