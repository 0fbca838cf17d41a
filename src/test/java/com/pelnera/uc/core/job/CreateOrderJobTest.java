package com.pelnera.uc.core.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.pelnera.girlsfrontline.AppHarness;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.uc.core.PelneraConstMap;
import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.util.PelneraJobManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 16: a paid purchase whose create order can't reach the pay center is reported as -103 and
 * queued as a CreateOrderJob; the job, run as the queue runs it once its 5-minute delay is over,
 * delivers the order to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderJobTest {

    @Test
    public void failedCreateOrderIsDeliveredByTheJob() throws Throwable {
        GameActivity game = AppHarness.launch();
        AtomicReference<CreateOrderJob> queued = new AtomicReference<>();
        PelneraJobManage.getInstance().getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(Job job) {
                if (job instanceof CreateOrderJob) {
                    queued.compareAndSet(null, (CreateOrderJob) job);
                }
            }
        });
        BillingClient.setPaidForTests(true);
        UserCenterBridge.payWithProductID(game, "item_120", "7", "mark-job", "120", "Gems");
        // The mark check is already on its way; the create order that follows the purchase goes
        // to a pay center nobody answers (the network is down for it).
        String payCenter = game.getString(com.sanbao.uc.R.string.COM_PELNERA_UC_HTTP_PAY_CENTER);
        PelneraUserCenter.getInstance().setPelneraSDKInfo(PelneraConstMap.cChangePayCenterUrl, "http://localhost:18764/pay/");
        // Three attempts 10 s apart.
        long end = System.currentTimeMillis() + 60000;
        while (AppHarness.lastMessage("OnPayWithProductID") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("3|@|0|@||@|0|@|-103", AppHarness.lastMessage("OnPayWithProductID"));
        AppHarness.waitUntil("the queued job", () -> queued.get() != null);
        assertEquals(0, AppHarness.server().orders().size());

        PelneraUserCenter.getInstance().setPelneraSDKInfo(PelneraConstMap.cChangePayCenterUrl, payCenter);
        queued.get().onRun();

        AppHarness.waitUntil("the job's order", () -> AppHarness.server().orders().size() == 1);
        Map<String, String> order = AppHarness.server().orders().get(0);
        assertEquals("mark-job", order.get("mark"));
        assertEquals("item_120", order.get("third_product_id"));
        assertFalse(order.get("google_token").isEmpty());
    }
}
