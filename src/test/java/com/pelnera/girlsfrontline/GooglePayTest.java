package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Jobs 15 and 17 (JP): the game's payWithProductID through the mark check, the Google Play billing
 * stand-in, the server's create order and the consume, back as OnPayWithProductID; and
 * getItemsPriceInfo back as OnGetItemsPriceInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    @After
    public void unpaid() {
        BillingClient.setPaidForTests(false);
    }

    /** The stand-in answers user cancelled (1): no order on the server. */
    @Test
    public void unpaidRunReportsTheBillingCode() {
        GameActivity game = AppHarness.launch();
        int orders = AppHarness.server().orders().size();
        assertEquals("3|@|0|@||@|0|@|1", pay(game, "item_490", "mark-unpaid"));
        assertEquals(orders, AppHarness.server().orders().size());
    }

    /** Paid: the server gets the order, the purchase is consumed, the game gets the item's price. */
    @Test
    public void paidRunCreatesTheOrderAndConsumes() {
        GameActivity game = AppHarness.launch();
        // The game asks the prices first; the consume result reads the item from them.
        UserCenterBridge.getItemsPriceInfo(game, "item_120|@|item_490");
        AppHarness.waitUntil("the prices", () -> AppHarness.lastMessage("OnGetItemsPriceInfo") != null);
        BillingClient.setPaidForTests(true);
        int before = AppHarness.server().orders().size();

        assertEquals("2item_490|@|490.000000|@|JPY|@|1|@|0", pay(game, "item_490", "mark-paid"));

        List<Map<String, String>> orders = AppHarness.server().orders();
        assertEquals(before + 1, orders.size());
        Map<String, String> order = orders.get(before);
        assertEquals("mark-paid", order.get("mark"));
        assertEquals("7", order.get("zone_id"));
        assertEquals("item_490", order.get("third_product_id"));
        assertEquals("490.000000", order.get("money"));
        assertEquals("JPY", order.get("monetary_unit"));
        assertFalse(order.get("google_token").isEmpty());
        // Consumed: buying the same item again is not refused as already owned.
        assertEquals("2item_490|@|490.000000|@|JPY|@|1|@|0", pay(game, "item_490", "mark-paid-2"));
    }

    /** A mark the server has already checked is refused with -102, before any billing flow. */
    @Test
    public void repeatedMarkReportsItsCode() {
        GameActivity game = AppHarness.launch();
        pay(game, "item_120", "mark-twice");
        assertEquals("3|@|0|@||@|0|@|-102", pay(game, "item_120", "mark-twice"));
    }

    /** Job 17: each item's sku, price, currency and shown price. */
    @Test
    public void itemsPriceInfo() {
        GameActivity game = AppHarness.launch();
        UserCenterBridge.getItemsPriceInfo(game, "item_120|@|item_490");
        AppHarness.waitUntil("the prices", () -> AppHarness.lastMessage("OnGetItemsPriceInfo") != null);
        assertEquals("item_120|@|120.000000|@|JPY|@|￥120|#|item_490|@|490.000000|@|JPY|@|￥490",
                AppHarness.lastMessage("OnGetItemsPriceInfo"));
    }

    private static String pay(GameActivity game, String productId, String mark) {
        UnityPlayer.SENT_MESSAGES.clear();
        UserCenterBridge.payWithProductID(game, productId, "7", mark, "0", "Gems");
        AppHarness.waitUntil("the pay result", () -> AppHarness.lastMessage("OnPayWithProductID") != null);
        return AppHarness.lastMessage("OnPayWithProductID");
    }
}
