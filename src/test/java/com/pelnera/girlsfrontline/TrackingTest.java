/*
 * After a guest login, calls ten tracking methods of UserCenterBridge in a fixed order. It then
 * checks the events logged on AppsFlyerLib and FirebaseAnalytics and the tracking GETs recorded by
 * the server. Both event lists are sliced from sizes taken just before the calls, so events from
 * launch and login are left out; the expected name lists have eight entries each. The server GETs
 * are joined into one string, and count finds how often a part appears in it.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnera.uc.core.PelneraUserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Job 20: the game's tracking calls after a login reach AppsFlyer and Firebase with their events
 * and values, and the data-center ones send signed GETs the server accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void trackingCallsReachTheAnalyticsAndTheDataCenter() {
        GameActivity game = AppHarness.launch();
        AppHarness.guestLogin(game);
        String openId = PelneraUserCenter.getInstance().getUser(game).getOpenId();
        // These sizes mark where this test's events begin in the shared lists.
        int af = AppsFlyerLib.EVENTS.size();
        int fb = FirebaseAnalytics.EVENTS.size();

        UserCenterBridge.trackUserLogin4DBCenter(game);
        UserCenterBridge.trackLoginPlatform(game, "role-7", "zone-2", "Kalina & Co", "12");
        // The argument "4.99#USD#gem_pack_1" carries revenue, currency and product id; the asserts
        // below expect them as 4.99, "USD" and "gem_pack_1".
        UserCenterBridge.trackUserPay4DBCenter(game, "4.99#USD#gem_pack_1");
        UserCenterBridge.trackCreateUserRole4DBCenter(game, "");
        UserCenterBridge.trackUserPay(game, "4.99#USD#gem_pack_1");
        UserCenterBridge.trackUserLevelUpTo4(game);
        UserCenterBridge.trackUserLevelUpTo12(game);
        UserCenterBridge.trackMissionTo2_6(game);
        UserCenterBridge.trackUserRegister(game);
        UserCenterBridge.pelneraTrackEvent(game, "gacha_10");

        List<AppsFlyerLib.LoggedEvent> flyer = new ArrayList<>(AppsFlyerLib.EVENTS.subList(af, AppsFlyerLib.EVENTS.size()));
        List<String> names = new ArrayList<>();
        flyer.forEach(e -> names.add(e.name));
        assertEquals(Arrays.asList("af_login", "af_login", "af_purchase", "tutorialcompletion", "level12", "2-6",
                "register_role", "gacha_10"), names);
        // The first and last AppsFlyer events both carry the logged-in open id.
        assertEquals(openId, flyer.get(0).values.get("sdk_openid"));
        assertEquals(openId, flyer.get(7).values.get("sdk_openid"));
        Map<String, Object> purchase = flyer.get(2).values;
        // assertEquals on objects needs a boxed Float equal to 4.99f, so a revenue stored as a
        // Double or a String would fail.
        assertEquals(4.99f, purchase.get(AFInAppEventParameterName.REVENUE));
        assertEquals("USD", purchase.get(AFInAppEventParameterName.CURRENCY));
        assertEquals("gem_pack_1", purchase.get(AFInAppEventParameterName.CONTENT_ID));

        List<FirebaseAnalytics.LoggedEvent> firebase = new ArrayList<>(FirebaseAnalytics.EVENTS.subList(fb, FirebaseAnalytics.EVENTS.size()));
        names.clear();
        firebase.forEach(e -> names.add(e.name));
        assertEquals(Arrays.asList("login", "login", "purchase", "tutorial_complete", "level_12", "Mission2_6",
                "register_role", "gacha_10"), names);
        assertEquals(openId, firebase.get(0).userId);
        assertEquals(openId, firebase.get(0).params.getString("sdk_openid"));
        Bundle paid = firebase.get(2).params;
        // The three strings are joined so that one assertion checks all of them; on the Firebase
        // side the revenue is a string, "4.99".
        assertEquals("USD|gem_pack_1|4.99", paid.getString("currency") + "|" + paid.getString("content") + "|" + paid.getString("revenue"));
        assertEquals(openId, firebase.get(6).params.getString("character"));
        assertEquals(openId, firebase.get(7).params.getString("sdk_openid"));

        StandInServer server = AppHarness.server();
        // The GETs reach the server asynchronously, so the test waits until exactly four have been
        // accepted.
        AppHarness.waitUntil("four accepted tracking GETs", () -> server.tracked().size() == 4);
        String tracked = String.join("\n", server.tracked());
        // The "&" after the open id makes only the full value count, not a longer id that starts
        // with it.
        assertEquals(4, count(tracked, "open_id=" + openId + "&"));
        assertEquals(2, count(tracked, "type=login"));
        // The name "Kalina & Co" must arrive URL-encoded: each space becomes %20 and the ampersand
        // becomes %26.
        assertTrue(tracked.contains("name=Kalina%20%26%20Co&") && tracked.contains("uid=role-7&zoneid=zone-2"));
        // (?s) lets .* cross the newlines used to join the GETs.
        assertTrue(tracked.matches("(?s).*amount=4.99&monetary_unit=USD&.*product_id=gem_pack_1&.*type=recharge.*"));
        assertEquals(1, count(tracked, "type=register"));
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the number
     * of matches, even at the end. For example, "a&b&" split on "&" gives ["a","b",""], so 3-1=2.
     * Pattern.quote makes characters such as "." and "?" in the part match literally.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
