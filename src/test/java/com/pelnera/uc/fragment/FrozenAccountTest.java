/*
 * Checks both ways out of the frozen-account dialog for an account pending deletion. A Google
 * login is asked for deletion by a direct call to the third-party delete endpoint, and sent
 * messages are cleared so later checks see only what follows. On the next opening, "log out" sends
 * LogoutToLogin and no OnLogin. On the one after, cancelling brings the account back, and a
 * further Google tap logs in with the same open id.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.PelneraUserCenterConfig;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.pelnera.uc.core.util.UtilTools;
import com.sanbao.uc.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: an account pending deletion gets the frozen dialog at login; "log out" sends LogoutToLogin to the
 * game, "cancel the deletion" makes the account active again and the next tap logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FrozenAccountTest {

    @Test
    public void frozenAccountLogsOutOrCancelsTheDeletion() throws Exception {
        GameActivity game = AppHarness.launch();
        Activity first = AppHarness.openLogin(game);
        first.findViewById(R.id.button_account_login_fragment_login_google).performClick();
        UserCenterSteps.signInThrough(first, SignInStandInActivity.class);
        AppHarness.waitUntil("the first login", first::isFinishing);
        String openId = PelneraUserCenter.getInstance().getUser(first).getOpenId();
        // The player asks for the deletion of this third-party account (a plain call to the deletion endpoint).
        String ask = "{\"token\":\"" + PelneraUserCenter.getInstance().getUser(first).getAccessToken() + "\",\"email\":\"player@example.com\"}";
        AppHarness.http(PelneraUserCenterConfig.getInstance().getCOM_PELNERA_UC_HTTP_PASSPORT_THIRD_DELETE_MAILL(), ask);
        // The server records the deletion under the open id, and that id is checked again when the
        // deletion is cancelled.
        assertTrue(AppHarness.server().isDeleted(openId));
        // Clearing here makes the later lastMessage checks, including the null OnLogin, depend
        // only on messages sent after the deletion.
        UnityPlayer.SENT_MESSAGES.clear();

        // Next opening: the automatic login meets the pending deletion; the player logs out.
        Activity login = reopen(game);
        // No button is pressed before the dialog: it comes from the login that runs on its own
        // when the screen reopens.
        UserCenterSteps.frozenDialog().findViewById(R.id.button_delete_dailog_logout).performClick();
        AppHarness.waitUntil("LogoutToLogin", () -> AppHarness.lastMessage("LogoutToLogin") != null);
        assertTrue(login.isFinishing());
        // Logging out leaves the user center with no login type.
        assertEquals(LoginType.NONE, PelneraUserCenter.getInstance().getUser(login).getCurrentLoginType());
        assertNull(AppHarness.lastMessage("OnLogin"));

        // The game opens the login again; Google login meets the deletion again; the player cancels it.
        Activity again = reopen(game);
        again.findViewById(R.id.button_account_login_fragment_login_google).performClick();
        UserCenterSteps.signInThrough(again, SignInStandInActivity.class);
        Dialog frozen = UserCenterSteps.frozenDialog();
        // The dialog must name the deletion date. An epoch-based date starting with 1970 would
        // mean the delete time was never filled in.
        String deleteOn = UtilTools.getDateFormatByTimeStamp(PelneraUserCenter.getInstance().getUser(again).getDeleteTime());
        assertTrue(((TextView) frozen.findViewById(R.id.textView_delete_dailog_content)).getText().toString().contains(deleteOn));
        assertFalse(deleteOn.startsWith("1970"));
        frozen.findViewById(R.id.button_delete_dailog_warm).performClick();
        // The server no longer lists the open id as deleted.
        AppHarness.waitUntil("the deletion cancelled", () -> !AppHarness.server().isDeleted(openId));
        AppHarness.waitUntil("the message", () -> again.getString(R.string.uc_pelnera_delete_account_fragment_warm_ac_success)
                .equals(((TextView) again.findViewById(R.id.textView_uc_account_login_fragment_head_msg)).getText().toString()));
        // A new Google tap is needed after the cancel; the login does not continue on its own.
        again.findViewById(R.id.button_account_login_fragment_login_google).performClick();
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        UserModel user = PelneraUserCenter.getInstance().getUser(again);
        // Same open id as before the deletion: the original account is restored, not a new one
        // made.
        assertEquals(openId + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertFalse(frozen.isShowing());
    }

    /**
     * Has the game ask for a login and returns the login screen it started, so each step sees a
     * fresh screen.
     */
    private static Activity reopen(GameActivity game) {
        UserCenterBridge.login(game);
        return AppHarness.startNext(game, UserCenterLoginActivity.class);
    }
}
