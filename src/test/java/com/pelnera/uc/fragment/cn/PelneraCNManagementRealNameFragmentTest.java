/*
 * Runs real-name authentication for a logged-in phone account. The real-name screen is started
 * from the user center object and not from the bridge, and its fragment sits in the management
 * container. The test waits for the notice, enters a name and an identity number, checks that the
 * confirm step shows the same number, confirms, and waits for the done panel with its completion
 * text.
 */
package com.pelnera.uc.fragment.cn;

import static com.pelnera.uc.fragment.cn.CNScreens.click;
import static com.pelnera.uc.fragment.cn.CNScreens.text;
import static com.pelnera.uc.fragment.cn.CNScreens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.uc.activity.UserCenterRealNameAuthenActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: real-name authentication of a phone account: notice, form, confirm, done. */
@RunWith(RobolectricTestRunner.class)
public class PelneraCNManagementRealNameFragmentTest {

    @Test
    public void realNameAuthentication() throws Exception {
        GameActivity game = CNScreens.launch();
        CNScreens.registerOnServer("+86", "13500135000", "realpass");
        CNScreens.phoneLogin(game, "+86", "13500135000", "realpass");

        // A registered phone login comes first; the screen is started on the game activity and
        // taken from its queued starts.
        PelneraUserCenter.getInstance().startRealNameActivity(game);
        UserCenterRealNameAuthenActivity screen = AppHarness.startNext(game, UserCenterRealNameAuthenActivity.class);
        PelneraCNManagementRealNameFragment real = CNScreens.top(screen, R.id.uc_account_management_main_common_fragment, PelneraCNManagementRealNameFragment.class);
        View notice = screen.findViewById(R.id.layout_uc_pelnera_real_name_fragment_notice_layout);
        // The notice is made visible after the fragment is shown, so this waits for it before the
        // next tap.
        AppHarness.waitUntil("the notice", () -> notice.getVisibility() == View.VISIBLE);
        click(real, R.id.button_uc_pelnera_real_name_fragment_cn_go_real);
        type(real, R.id.editText_uc_pelnera_real_name_fragment_name, "Li Lei");
        type(real, R.id.editText_uc_pelnera_real_name_fragment_identity, "11010519491231002X");
        click(real, R.id.button_uc_pelnera_real_name_fragment_cn_sure);
        // The first confirm copies the typed identity into a separate confirm field, which must
        // match it exactly.
        assertEquals("11010519491231002X", text(real, R.id.editText_uc_pelnera_real_name_fragment_identity_confirm));
        click(real, R.id.button_uc_pelnera_real_name_fragment_cn_sure_identity);
        View done = screen.findViewById(R.id.relativeLayout_uc_pelnera_management_real_name_success_fragment_cn);
        // The done panel stays hidden until the confirmed identity is accepted.
        AppHarness.waitUntil("the done panel", () -> done.getVisibility() == View.VISIBLE);
        assertEquals(game.getString(R.string.uc_pelnera_real_name_fragment_cn_complete_authen),
                text(real, R.id.textView_uc_pelnera_management_real_name_fragment_cn_complete_authen));
    }
}
