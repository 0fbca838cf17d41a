/*
 * Sets the language to CN before any screen opens and logs in as a guest through the login
 * screen's play-as-guest view. It then calls payWithProductID and steps through the pay center
 * activity: it waits for the guest warning, taps continue, checks the pay layout and the product
 * name, and taps Alipay. The result is read from the last OnPayWithProductID message sent to the
 * game. The order is read from the last order the server recorded.
 */
package com.pelnera.uc.cnpayplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.pelnera.uc.activity.UserCenterPayCenterActivity;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.enumItem.LanguageType;
import com.sanbao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Job 27: with language CN, a guest's payWithProductID opens the pay center, which warns the
 * guest; "continue" shows the pay buttons, and Alipay pays through the CN pay platform: the pay
 * center's Alipay order, then the payment app, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CnPayCenterTest {

    @Test
    public void guestPaysWithAlipayUnpaid() {
        GameActivity game = AppHarness.launch();
        PelneraUserCenter.getInstance().setLanguage(LanguageType.CN);
        UserCenterBridge.login(game);
        Activity login = AppHarness.startNext(game, UserCenterLoginActivity.class);
        AppHarness.guestLogin(login, R.id.textView_unuse_uc_pelnera_login_fragment_play_as_guest);

        // The order asserted below shows that "mark-cn" arrives as mark and "6" as money.
        UserCenterBridge.payWithProductID(game, "cn_gems_60", "7", "mark-cn", "6", "60 Gems");
        Activity payCenter = AppHarness.startNext(game, UserCenterPayCenterActivity.class);
        // The warning appears only after the pay center has finished its own set-up, so the test
        // waits for it instead of checking at once.
        AppHarness.waitUntil("the guest pay warning", () -> AppHarness.isShown(payCenter, R.id.layout_uc_pelnera_pay_center_fragment_cn_guest_warning_layout));
        payCenter.findViewById(R.id.uc_pelnera_guest_pay_warning_fragment_continue_pay).performClick();
        assertTrue(AppHarness.isShown(payCenter, R.id.layout_uc_pelnera_pay_center_fragment_cn_pay_layout));
        // The product name passed to payWithProductID appears on the pay screen.
        assertTrue(AppHarness.texts(payCenter.getWindow().getDecorView()).contains("60 Gems"));
        payCenter.findViewById(R.id.textView_uc_pelnera_pay_center_fragment_cn_alipay_txt).performClick();

        AppHarness.waitUntil("the pay result", () -> AppHarness.lastMessage("OnPayWithProductID") != null);
        // The whole message, with fields separated by "|@|", is compared, so a change in any field
        // fails the test.
        assertEquals("3|@|0|@||@|0|@|1", AppHarness.lastMessage("OnPayWithProductID"));
        List<Map<String, String>> orders = AppHarness.server().orders();
        // Taking the last recorded order means orders from earlier steps do not matter.
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("alipay", order.get("channel"));
        assertEquals("alipay", order.get("pay_type"));
        assertEquals("cn_gems_60", order.get("third_product_id"));
        assertEquals("mark-cn", order.get("mark"));
        assertEquals("6", order.get("money"));
        // The monetary unit is "CNY" even though the pay call passed no currency.
        assertEquals("CNY", order.get("monetary_unit"));
        // The pay center closes itself once the result has been sent.
        assertTrue(payCenter.isFinishing());
    }
}
