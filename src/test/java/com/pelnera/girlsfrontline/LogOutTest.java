/*
 * Checks that after a guest login, with Facebook and Twitter sessions also present, the bridge's
 * logOut clears both sessions and the stored login fields but keeps the guest token. It also
 * checks that the next login call only opens the login screen and does not log in by itself. The
 * test uses AppHarness to launch and log in, and it reads the user back from PelneraUserCenter
 * before and after logOut. UnityPlayer.SENT_MESSAGES is counted before the second login, so any
 * message sent to the game while the test waits shows up as a change in size.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.facebook.AccessToken;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Job 18: the game's logOut after a login signs every platform out and clears the stored login. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void logOutClearsTheLoginAndTheNextLoginShowsTheChoices() {
        GameActivity game = AppHarness.launch();
        AppHarness.guestLogin(game);
        // The user had also signed in to Facebook and Twitter on this device.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", new Date(Long.MAX_VALUE)));
        // The session is set directly on the session manager, so logOut has an active Twitter
        // session to clear.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("t", "s"), "tw-user"));
        String guestToken = PelneraUserCenter.getInstance().getUser(game).getGuestToken();
        // If the token were empty, the later check that logOut keeps it would pass without proving
        // anything.
        assertFalse(guestToken.isEmpty());

        UserCenterBridge.logOut(game);

        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        UserModel user = PelneraUserCenter.getInstance().getUser(game);
        assertEquals(LoginType.NONE, user.getCurrentLoginType());
        // Joining the three fields and comparing with "" checks in one assertion that all three
        // are empty; a null field would join as "null" and fail.
        assertEquals("", user.getOpenId() + user.getAccessToken() + user.getLong_accessToken());
        // logOut leaves the guest token as it was before.
        assertEquals(guestToken, user.getGuestToken());

        // The count taken here is compared at the end, so only messages sent after this login call
        // can change the result.
        int messages = UnityPlayer.SENT_MESSAGES.size();
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        // The test waits a fixed second instead of waiting for a condition, because the expected
        // outcome is that nothing happens.
        long settled = System.currentTimeMillis() + 1000;
        AppHarness.waitUntil("a second for any automatic login", () -> System.currentTimeMillis() > settled);
        // The guest button still showing, the screen not finishing and an unchanged message count
        // together show that no automatic login took place.
        assertEquals(View.VISIBLE, login.findViewById(R.id.textView_account_login_fragment_login_guest).getVisibility());
        assertFalse(login.isFinishing());
        assertEquals(messages, UnityPlayer.SENT_MESSAGES.size());
    }
}
