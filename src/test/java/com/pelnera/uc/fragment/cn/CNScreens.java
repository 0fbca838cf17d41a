package com.pelnera.uc.fragment.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.sanbao.uc.R;
import com.zalbevia.android.framework.tools.MD5Util;

import org.robolectric.RuntimeEnvironment;

/** Steps the CN job tests share: the CN start, logins, popups, fields. */
final class CNScreens {

    private CNScreens() {}

    /** The app's start, then the CN game's language call. */
    static GameActivity launch() {
        GameActivity game = AppHarness.launch();
        PelneraUserCenter.getInstance().setLanguage(LanguageType.CN);
        return game;
    }

    /** Opens the login screen and logs in with the phone account; the screen then closes. */
    static void phoneLogin(GameActivity game, String zone, String phone, String password) {
        UserCenterLoginActivity login = AppHarness.openLogin(game);
        PelneraCNLoginMainFragment main = top(login, R.id.uc_account_login_main_common_fragment_cn, PelneraCNLoginMainFragment.class);
        if (!zone.equals(text(main, R.id.textView_uc_pelnera_login_fragment_area))) {
            click(main, R.id.textView_uc_pelnera_login_fragment_area);
            pickRow(zone);
        }
        type(main, R.id.editText_uc_pelnera_login_fragment_phone, phone);
        type(main, R.id.editText_uc_pelnera_login_fragment_password, password);
        int logins = AppHarness.messages("OnLogin");
        click(main, R.id.button_uc_pelnera_login_fragment_login);
        waitForLogin(logins);
        AppHarness.waitUntil("the login screen to close", login::isFinishing);
    }

    /** Opens the login screen and plays as a guest, through the guest warning. */
    static void guestLogin(GameActivity game) {
        UserCenterLoginActivity login = AppHarness.openLogin(game);
        AppHarness.guestLogin(login, R.id.textView_unuse_uc_pelnera_login_fragment_play_as_guest);
        AppHarness.waitUntil("the login screen to close", login::isFinishing);
    }

    /** The fragment on top of the activity's fragment container, once it is of this class. */
    static <T extends Fragment> T top(Activity activity, int container, Class<T> cls) {
        AppHarness.waitUntil(cls.getSimpleName(), () -> cls.isInstance(activity.getFragmentManager().findFragmentById(container)));
        return cls.cast(activity.getFragmentManager().findFragmentById(container));
    }

    static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** Taps "get code", waits for its countdown (the code was sent) and reads the SMS, as the user does. */
    static String smsCode(Fragment fragment, int button, String phone) {
        View view = fragment.getView().findViewById(button);
        view.performClick();
        AppHarness.waitUntil("the SMS", () -> !view.isEnabled());
        return AppHarness.server().lastSmsCode(phone);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps the row of the open drop-down list that shows this text (or ends with this area code). */
    static void pickRow(String row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no drop-down list is open");
        }
        ListView list = popup.getContentView().findViewById(R.id.listView_drag_down_box_fragment_area_list);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView label = view.findViewById(R.id.textView_uc_common_list_item);
            seen.append(label.getText()).append("; ");
            if (row.contentEquals(label.getText()) || label.getText().toString().endsWith(" " + row)) {
                label.performClick();
                return;
            }
        }
        throw new AssertionError("no row \"" + row + "\" in " + seen);
    }

    /** A phone account made elsewhere (another device): its SMS code, then the register call. */
    static void registerOnServer(String zone, String phone, String password) throws Exception {
        post("passport_cn_send_message", "{\"phone_zone\":\"" + zone + "\",\"phone_number\":\"" + phone + "\"}");
        String code = AppHarness.server().lastSmsCode(phone);
        post("passport_cn_register", "{\"phone_zone\":\"" + zone + "\",\"phone_number\":\"" + phone
                + "\",\"verify_code\":\"" + code + "\",\"passwd\":\"" + MD5Util.encrypt(password) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        String answer = AppHarness.http(AppHarness.SERVER + "/passport/" + path, json);
        if (answer.contains("errorReport")) {
            throw new AssertionError(path + ": " + answer);
        }
    }

    static void waitForLogin(int before) {
        AppHarness.waitUntil("OnLogin to the game", () -> AppHarness.messages("OnLogin") > before);
    }
}
