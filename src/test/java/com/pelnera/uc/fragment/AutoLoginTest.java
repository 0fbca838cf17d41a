package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: on the next opening the login screen logs in by itself with the stored long token. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void nextOpeningLogsInWithTheLongToken() {
        Activity first = AppHarness.openLogin(AppHarness.launch());
        first.findViewById(R.id.button_account_login_fragment_login_google).performClick();
        UserCenterSteps.signInThrough(first, SignInStandInActivity.class);
        AppHarness.waitUntil("the first login", first::isFinishing);
        UserModel stored = PelneraUserCenter.getInstance().getUser(first);
        UnityPlayer.SENT_MESSAGES.clear();
        int asked = AppHarness.server().requests().size();

        // The next opening of the app: the game opens the login screen again; the user taps nothing.
        GameActivity game = AppHarness.launch();
        UserCenterBridge.login(game);
        Activity again = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);

        UserModel user = PelneraUserCenter.getInstance().getUser(again);
        assertEquals(stored.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        // Only the agreement check (already agreed) and the login with the long token: no sign-in screen.
        List<String> requests = AppHarness.server().requests();
        assertEquals(Arrays.asList("/passport/passport_user_agreement {\"lang\":\"jp\"}",
                "/passport/passport_refresh_token {\"long_token\":\"" + stored.getLong_accessToken() + "\"}"),
                requests.subList(asked, requests.size()));
        AppHarness.waitUntil("the login screen closes", again::isFinishing);
    }
}
