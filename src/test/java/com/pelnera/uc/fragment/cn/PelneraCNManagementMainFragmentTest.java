/*
 * Tests the CN user center for two kinds of account in turn. A phone account is registered, logged
 * in and opened in the overview, which must show the phone account type and the number; its
 * bind-or-change button starts a separate activity where the password is changed with an SMS code.
 * After logging out, a guest opens the overview, and the same button shows a phone-binding
 * fragment inside the same activity. After binding, Back returns to an overview that must show the
 * new number. openCenter waits for a button to be visible, which shows that the account info has
 * loaded.
 */
package com.pelnera.uc.fragment.cn;

import static com.pelnera.uc.fragment.cn.CNScreens.click;
import static com.pelnera.uc.fragment.cn.CNScreens.text;
import static com.pelnera.uc.fragment.cn.CNScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterChangePasswordActivity;
import com.pelnera.uc.activity.UserCenterManagerActivity;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: the CN user center: overview, change password (phone account), bind a phone (guest account). */
@RunWith(RobolectricTestRunner.class)
public class PelneraCNManagementMainFragmentTest {

    /**
     * Container id shared by the overview, change-password, binding and real-name screens.
     */
    private static final int MAIN = R.id.uc_account_management_main_common_fragment;

    @Test
    public void overviewChangePasswordAndBindPhone() throws Exception {
        GameActivity game = CNScreens.launch();
        CNScreens.registerOnServer("+86", "13700137000", "oldpass3");
        // The account must be registered on the server before phoneLogin, which waits for OnLogin
        // and for the login screen to close.
        CNScreens.phoneLogin(game, "+86", "13700137000", "oldpass3");

        PelneraCNManagementMainFragment overview = openCenter(game);
        assertEquals(game.getString(R.string.uc_pelnera_management_fragment_pelnera_account_type),
                text(overview, R.id.textView_uc_account_management_info_fragment_account_type));
        assertTrue(text(overview, R.id.textView_uc_account_management_info_fragment_welcome_msg).contains("13700137000"));
        click(overview, R.id.button_uc_account_management_info_fragment_bind_or_change_pw_phone);
        // For a phone account the button starts a new activity, taken from the overview's activity
        // by startNext.
        UserCenterChangePasswordActivity change = AppHarness.startNext(overview.getActivity(), UserCenterChangePasswordActivity.class);
        PelneraCNChangePasswordFragment form = CNScreens.top(change, MAIN, PelneraCNChangePasswordFragment.class);
        // The form is filled in with the logged-in account's number.
        assertEquals("13700137000", text(form, R.id.editText_uc_pelnera_change_password_fragment_cn_phone));
        // smsCode runs first, so the code is read from the server before it is typed into the
        // field.
        type(form, R.id.editText_uc_pelnera_change_password_fragment_cn_verfycode, CNScreens.smsCode(form, R.id.button_uc_pelnera_change_password_fragment_cn_verfy_code, "13700137000"));
        type(form, R.id.editText_uc_pelnera_change_password_fragment_cn_password1, "newpass3");
        type(form, R.id.editText_uc_pelnera_change_password_fragment_cn_password2, "newpass3");
        click(form, R.id.button_uc_pelnera_change_password_fragment_cn_bind_phone);
        View changed = change.findViewById(R.id.relativeLayout_uc_pelnera_management_change_password_success_fragment_cn);
        // The panel is looked up in the change-password activity and stays hidden until the server
        // accepts the change.
        AppHarness.waitUntil("the password changed panel", () -> changed.getVisibility() == View.VISIBLE);

        // A guest binds a phone: the account becomes a phone account.
        UserCenterBridge.logOut(game);
        CNScreens.guestLogin(game);
        overview = openCenter(game);
        assertEquals(game.getString(R.string.uc_pelnera_management_fragment_guest_account_type),
                text(overview, R.id.textView_uc_account_management_info_fragment_account_type));
        // For a guest the same button leads to the binding fragment; there is no new activity.
        click(overview, R.id.button_uc_account_management_info_fragment_bind_or_change_pw_phone);
        PelneraCNPhoneBindingFragment bind = CNScreens.top(overview.getActivity(), MAIN, PelneraCNPhoneBindingFragment.class);
        type(bind, R.id.editText_uc_pelnera_bind_phone_fragment_phone, "13600136000");
        type(bind, R.id.editText_uc_pelnera_bind_phone_fragment_verfycode, CNScreens.smsCode(bind, R.id.button_uc_pelnera_bind_phone_fragment_verfy_code, "13600136000"));
        type(bind, R.id.editText_uc_pelnera_bind_phone_fragment_password1, "bindpass");
        type(bind, R.id.editText_uc_pelnera_bind_phone_fragment_password2, "bindpass");
        click(bind, R.id.button_uc_pelnera_bind_phone_fragment_bind_phone);
        // The success panel lives in the binding fragment's own view.
        View bound = bind.getView().findViewById(R.id.relativeLayout_uc_pelnera_management_binding_phone_success_fragment_cn);
        AppHarness.waitUntil("the phone bound panel", () -> bound.getVisibility() == View.VISIBLE);
        // Back in the common header returns the container to an overview fragment.
        overview.getActivity().findViewById(R.id.button_uc_common_head_fragment_back).performClick();
        PelneraCNManagementMainFragment after = CNScreens.top(overview.getActivity(), MAIN, PelneraCNManagementMainFragment.class);
        // The welcome message is updated after the fragment is shown, so this waits for the new
        // number and does not assert it at once.
        AppHarness.waitUntil("the overview of the phone account", () -> text(after, R.id.textView_uc_account_management_info_fragment_welcome_msg).contains("13600136000"));
    }

    /**
     * Opens the center by fragment name, takes the manager activity the game started, and waits
     * for the overview fragment and for its button to become visible.
     */
    private static PelneraCNManagementMainFragment openCenter(GameActivity game) {
        UserCenterBridge.openUserCenter(game, "PelneraCNManagementMainFragment");
        UserCenterManagerActivity center = AppHarness.startNext(game, UserCenterManagerActivity.class);
        PelneraCNManagementMainFragment overview = CNScreens.top(center, MAIN, PelneraCNManagementMainFragment.class);
        View button = center.findViewById(R.id.button_uc_account_management_info_fragment_bind_or_change_pw_phone);
        AppHarness.waitUntil("the account overview", () -> button.getVisibility() == View.VISIBLE);
        return overview;
    }
}
