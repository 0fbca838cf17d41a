/*
 * Logs in through the sign-in screens for three platforms and checks that OnLogin reaches the game
 * and that the server login request is correct. Most cases go through login: launch the game,
 * clear sent messages, press the platform's button, get through the sign-in screen, then check the
 * user, the message, and the last server request. Each test stores the game it launched so the
 * shared @After can log out. Two extra cases cover Google from the register screen and leaving
 * Google's sign-in with Back.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.facebook.FacebookStandInActivity;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;
import com.twitter.sdk.android.core.identity.TwitterAuthStandInActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: Google, Facebook and Twitter login through the sign-in stand-ins, then the server login, end in
 * OnLogin "openId|@|token". The game logs out after each, as when the player switches accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private GameActivity game;

    @After
    public void logOut() {
        // Runs after each test; logging out keeps one test's login from carrying into the next.
        UserCenterBridge.logOut(game);
    }

    @Test
    public void google() {
        login(R.id.button_account_login_fragment_login_google, SignInStandInActivity.class, LoginType.GOOGLE,
                "/passport/google_passport_login {\"id_token\":\"google-idtoken-standin-google-user-1\"}");
    }

    @Test
    public void facebook() {
        login(R.id.button_account_login_fragment_login_facebook, FacebookStandInActivity.class, LoginType.FACEBOOK,
                "/passport/facebook_passport_login {\"input_token\":\"facebook-token-standin-facebook-user-1\"}");
    }

    @Test
    public void twitter() {
        // Only the path is compared for Twitter; no body text is checked.
        login(R.id.button_account_login_fragment_login_twitter, TwitterAuthStandInActivity.class, LoginType.TWITTER,
                "/passport/twitter_passport_login");
    }

    /** The register screen's Google button logs in the same way. */
    @Test
    public void googleFromRegisterScreen() {
        game = AppHarness.launch();
        // Cleared so the OnLogin wait below cannot be met by an earlier message.
        UnityPlayer.SENT_MESSAGES.clear();
        Activity login = AppHarness.openLogin(game);
        login.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        // Each wait makes sure the next screen is in place before its button is looked up.
        AppHarness.waitUntil("the e-mail login", () -> login.findViewById(R.id.button_uc_pelnera_login_fragment_reg) != null);
        login.findViewById(R.id.button_uc_pelnera_login_fragment_reg).performClick();
        AppHarness.waitUntil("the register screen", () -> login.findViewById(R.id.button_uc_pelnera_reg_fragment_login_google) != null);
        login.findViewById(R.id.button_uc_pelnera_reg_fragment_login_google).performClick();
        UserCenterSteps.signInThrough(login, SignInStandInActivity.class);
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);

        UserModel user = PelneraUserCenter.getInstance().getUser(login);
        assertEquals(LoginType.GOOGLE, user.getCurrentLoginType());
        assertEquals(user.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        AppHarness.waitUntil("the login screen closes", login::isFinishing);
    }

    /** The player leaves Google's sign-in screen with Back: the login screen says so, the game gets nothing. */
    @Test
    public void googleSignInLeft() {
        game = AppHarness.launch();
        UnityPlayer.SENT_MESSAGES.clear();
        Activity login = AppHarness.openLogin(game);
        login.findViewById(R.id.button_account_login_fragment_login_google).performClick();
        // Leaves the sign-in screen instead of completing it, so no server login follows.
        UserCenterSteps.leave(login, SignInStandInActivity.class);
        TextView head = login.findViewById(R.id.textView_uc_account_login_fragment_head_msg);
        AppHarness.waitUntil("the message", () -> login.getString(R.string.uc_gg_error_login_1).equals(head.getText().toString()));
        assertEquals(LoginType.NONE, PelneraUserCenter.getInstance().getUser(login).getCurrentLoginType());
        assertNull(AppHarness.lastMessage("OnLogin"));
        // The login screen stays open so the player can try again.
        assertFalse(login.isFinishing());
    }

    /**
     * Presses button, completes signInScreen, waits for OnLogin, and checks the result.
     * serverLogin is matched as a prefix of the last recorded request, a path optionally followed
     * by its JSON body.
     */
    private void login(int button, Class<? extends Activity> signInScreen, LoginType type, String serverLogin) {
        game = AppHarness.launch();
        UnityPlayer.SENT_MESSAGES.clear();
        Activity login = AppHarness.openLogin(game);
        login.findViewById(button).performClick();
        UserCenterSteps.signInThrough(login, signInScreen);
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);

        UserModel user = PelneraUserCenter.getInstance().getUser(login);
        assertEquals(type, user.getCurrentLoginType());
        assertEquals(user.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertTrue(AppHarness.lastMessage("OnLogin").matches("\\d+\\|@\\|.+"));
        // The last request is taken because the server login is the final call in the flow; an
        // extra call after it would fail this check.
        String last = AppHarness.server().requests().get(AppHarness.server().requests().size() - 1);
        // The request text serves as the failure message, so a mismatch shows what was sent.
        assertTrue(last, last.startsWith(serverLogin));
        AppHarness.waitUntil("the login screen closes", login::isFinishing);
    }
}
