package com.pelnera.girlsfrontline;

import static com.pelnera.girlsfrontline.AppHarness.screenshot;
import static com.pelnera.girlsfrontline.AppHarness.texts;

import android.app.Activity;

import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        AppHarness.waitUntil("the login screen's agreement check", () -> login.getFragmentManager().getBackStackEntryCount() > 0);
        AppHarness.waitUntil("the agreement check's answer", () -> !AppHarness.server().requests().isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        show(login, "2-login");
        for (String[] m : UnityPlayer.SENT_MESSAGES) {
            System.out.println("to the game: " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + screenshot(activity, name));
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
    }
}
