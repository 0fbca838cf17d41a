/*
 * Logs in with an e-mail account from the login screen, covering the local field check, a server
 * refusal, and a successful login that sends OnLogin to the game. After a logout, a second opening
 * must offer the saved account, both pre-filled and in the drop-down popup, and log in with it.
 * The helpers headMsg and type are package-visible because other tests in this package reuse them.
 */
package com.pelnera.uc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LoginType;
import com.pelnera.uc.core.model.UserModel;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: e-mail account login from the login screen, with its field checks and the server's errors. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private static final String EMAIL = "mika@example.com";
    private static final String PASSWORD = "secret12";

    @Test
    public void loginWithEmailSendsOnLoginAndStoresTheUser() throws Exception {
        GameActivity game = AppHarness.launch();
        UserCenterSteps.registerOnServer(EMAIL, PASSWORD);
        Activity login = AppHarness.openLogin(game);
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        // Waiting for the login button confirms that the e-mail login screen has replaced the
        // account screen before any field is looked up.
        AppHarness.waitUntil("the e-mail login screen", () -> root.findViewById(R.id.button_uc_pelnera_login_fragment_login) != null);

        // A bad e-mail is caught on the screen and never sent.
        type(root, R.id.editText_uc_pelnera_login_fragment_email, "mika@");
        type(root, R.id.editText_uc_pelnera_login_fragment_password, PASSWORD);
        root.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        // No wait is needed: the malformed address is rejected on the spot, before any request.
        assertEquals(login.getString(R.string.uc_pelnera_error_email), headMsg(root));

        // A wrong password: the server's answer is shown.
        type(root, R.id.editText_uc_pelnera_login_fragment_email, EMAIL);
        type(root, R.id.editText_uc_pelnera_login_fragment_password, "wrong-pass");
        root.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        AppHarness.waitUntil("the wrong-password message", () -> login.getString(R.string.uc_pelnera_error_password_or_email).equals(headMsg(root)));
        // Exactly one login request so far. The wrong password sent one, so the malformed e-mail
        // attempt above sent none.
        assertEquals(1, AppHarness.server().requests().stream().filter(r -> r.contains("pelnera_passport_login")).count());

        type(root, R.id.editText_uc_pelnera_login_fragment_password, PASSWORD);
        root.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        AppHarness.waitUntil("OnLogin", () -> AppHarness.lastMessage("OnLogin") != null);
        UserModel user = PelneraUserCenter.getInstance().getUser(login);
        assertEquals(LoginType.PELNERA, user.getCurrentLoginType());
        // OnLogin carries the open id and access token joined by "|@|".
        assertEquals(user.getOpenId() + "|@|" + user.getAccessToken(), AppHarness.lastMessage("OnLogin"));
        assertTrue(login.isFinishing());

        // After a logout the next opening offers the saved account: pre-filled, and in the popup.
        UserCenterBridge.logOut(game);
        Activity again = AppHarness.openLogin(game);
        View root2 = again.getWindow().getDecorView();
        root2.findViewById(R.id.textView_account_login_fragment_login_pelnera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper first lets the saved account fill the e-mail field when the screen
        // appears.
        assertEquals(EMAIL, ((EditText) root2.findViewById(R.id.editText_uc_pelnera_login_fragment_email)).getText().toString());
        // The field is emptied on purpose, so the successful login below depends on picking the
        // account from the popup.
        type(root2, R.id.editText_uc_pelnera_login_fragment_email, "");
        root2.findViewById(R.id.imageView_uc_pelnera_login_fragment_email_down).performClick();
        // The popup opened by the arrow is fetched from the application shadow as the most
        // recently created one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView_drag_down_box_fragment_area_list);
        // One row: only the single account logged in so far was saved.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.textView_uc_common_list_item).performClick();
        // Picking a row closes the popup.
        assertFalse(popup.isShowing());
        type(root2, R.id.editText_uc_pelnera_login_fragment_password, PASSWORD);
        root2.findViewById(R.id.button_uc_pelnera_login_fragment_login).performClick();
        AppHarness.waitUntil("the second OnLogin", again::isFinishing);
        // Splitting on the escaped separator gives the open id at index 0 and the token at index
        // 1. The token sent must match the one the user center now holds.
        assertEquals(PelneraUserCenter.getInstance().getUser(again).getAccessToken(), AppHarness.lastMessage("OnLogin").split("\\|@\\|")[1]);
    }

    /**
     * Returns the text of the e-mail login screen's head message, where both local and server
     * errors appear.
     */
    static String headMsg(View root) {
        return ((TextView) root.findViewById(R.id.textView_uc_pelnera_login_fragment_head_msg)).getText().toString();
    }

    /**
     * Replaces the whole text of the EditText with that id; an empty string clears the field.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
