// Stand-in for the Alipay and WeChat payment apps (the CN pay channels): there are no such apps
// here. It takes the pay_info of a pay-center order, reads the channel and order from it, and
// answers each payment unpaid (USER_CANCELED). Only test code may switch it to paid with
// setPaidForTests(true). The result arrives on the main looper.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CnPayApp {
    private static final String TAG = "CnPayApp";

    public static final int PAID = 0;
    public static final int USER_CANCELED = 1;
    /** The pay_info names no channel or no order. */
    public static final int BAD_ORDER = 2;

    private static volatile boolean paidForTests = false;

    public interface Callback {
        void onPayResult(int resultCode);
    }

    private CnPayApp() {}

    /** Test code only: true makes each payment pay; false (the default) answers unpaid. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** Opens the channel's app for the order described by payInfo ("k=v&k=v"). */
    public static void pay(String payInfo, final Callback callback) {
        Map<String, String> order = new HashMap<>();
        if (payInfo != null) {
            for (String part : payInfo.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    order.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        String channel = order.get("channel");
        String orderId = order.get("order_id");
        final int result;
        if (channel == null || channel.isEmpty() || orderId == null || orderId.isEmpty()) {
            result = BAD_ORDER;
        } else {
            result = paidForTests ? PAID : USER_CANCELED;
        }
        Log.i(TAG, channel + " app, order " + orderId + " (" + order.get("money") + "): "
                + (result == PAID ? "paid" : result == USER_CANCELED ? "not paid" : "bad order"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(result));
    }
}
