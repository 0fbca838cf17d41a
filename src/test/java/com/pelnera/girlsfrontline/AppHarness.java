package com.pelnera.girlsfrontline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnera.uc.activity.UserAgreementActivity;
import com.pelnera.uc.activity.UserCenterLoginActivity;
import com.sanbao.uc.R;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helper: starts the app as the launcher does (MainActivity, then GameActivity and its SDK
 * set-up) against the stand-in server, and drives the screens it reaches.
 */
public final class AppHarness {

    private AppHarness() {}

    /** The stand-in server, with the tracking secret the app's resources name. */
    public static StandInServer server() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("COM_PELNERA_UC_DATA_CENTER_SECRET_KEY", "string", context.getPackageName());
        return StandInServer.start(StandInServer.DEFAULT_PORT, context.getString(id));
    }

    /** Launches MainActivity and follows it to the GameActivity it starts. */
    public static GameActivity launch() {
        server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return startNext(main, GameActivity.class);
    }

    /** Builds and shows the activity that {@code from} started last, of the given class. */
    public static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, so that the answers to what was sent are handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    /** The last message of this method sent to the game, or null. */
    public static String lastMessage(String method) {
        synchronized (UnityPlayer.SENT_MESSAGES) {
            for (int i = UnityPlayer.SENT_MESSAGES.size() - 1; i >= 0; i--) {
                String[] m = UnityPlayer.SENT_MESSAGES.get(i);
                if (m[1].equals(method)) {
                    return m[2];
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews (buttons and fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The quickest login: a guest login from the login screen the game opens, past the guest
     * warning, with the user agreement switched off as the game may (the agreement is a job of its own).
     */
    public static void guestLogin(GameActivity game) {
        UserCenterBridge.getInstance().setIsOpenUserAgreement(false);
        UserCenterBridge.login(game);
        guestLogin(startNext(game, UserCenterLoginActivity.class), R.id.textView_account_login_fragment_login_guest);
    }

    /** A guest login from the login screen with its guest button, past the guest warning; returns the OnLogin value. */
    public static String guestLogin(Activity login, int guestButton) {
        int logins = messages("OnLogin");
        waitUntil("the guest button", () -> isShown(login, guestButton));
        login.findViewById(guestButton).performClick();
        waitUntil("the guest warning", () -> isShown(login, R.id.uc_pelnera_guest_warning_fragment_enter_game));
        login.findViewById(R.id.uc_pelnera_guest_warning_fragment_enter_game).performClick();
        waitUntil("OnLogin", () -> messages("OnLogin") > logins);
        return lastMessage("OnLogin");
    }

    /** How many messages of this method the game got. */
    public static int messages(String method) {
        int n = 0;
        synchronized (UnityPlayer.SENT_MESSAGES) {
            for (String[] m : UnityPlayer.SENT_MESSAGES) {
                n += m[1].equals(method) ? 1 : 0;
            }
        }
        return n;
    }

    public static boolean isShown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** The game opens the login screen; when the user agreement is asked (a fresh install), it is read and agreed. */
    public static UserCenterLoginActivity openLogin(GameActivity game) {
        int checks = requests("passport_user_agreement");
        UserCenterBridge.login(game);
        UserCenterLoginActivity login = startNext(game, UserCenterLoginActivity.class);
        waitUntil("the agreement check", () -> requests("passport_user_agreement") > checks
                && (shadowOf(login).peekNextStartedActivityForResult() != null || !loading()));
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        if (asked != null) {
            agree(login, Robolectric.buildActivity(UserAgreementActivity.class, asked.intent).setup().get());
        }
        return login;
    }

    /**
     * Reads each agreement text to its end with the finger, ticks and agrees, and hands the screen's
     * result back to the login screen as the system does; returns the texts read.
     */
    public static List<String> agree(Activity login, Activity agreement) {
        TextView text = agreement.findViewById(R.id.textView_uc_user_agreement_fragment_info);
        View scroll = agreement.findViewById(R.id.scrollView_uc_user_agreement_fragment);
        List<String> read = new ArrayList<>(List.of(""));
        while (true) {
            waitUntil("an agreement text", () -> agreement.isFinishing()
                    || text.length() > 0 && !read.get(read.size() - 1).contentEquals(text.getText()));
            if (agreement.isFinishing()) {
                break;
            }
            read.add(text.getText().toString());
            scroll.scrollTo(0, 100000);
            long now = SystemClock.uptimeMillis();
            MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0);
            scroll.dispatchTouchEvent(move);
            move.recycle();
            shadowOf(Looper.getMainLooper()).idle();
            agreement.findViewById(R.id.checkbox_uc_user_agreement_fragment_i_read).performClick();
            agreement.findViewById(R.id.button_uc_user_agreement_fragment_confirm).performClick();
        }
        shadowOf(login).receiveResult(agreement.getIntent(), shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return read.subList(1, read.size());
    }

    /** How many requests the stand-in server had to /passport/PATH. */
    public static int requests(String path) {
        int n = 0;
        for (String r : server().requests()) {
            if (r.startsWith("/passport/" + path + " ") || r.startsWith("/passport/" + path + "?")) {
                n++;
            }
        }
        return n;
    }

    /** Whether a loading dialog shows. */
    public static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The stand-in server's address. */
    public static final String SERVER = "http://localhost:" + StandInServer.DEFAULT_PORT;

    /** A plain HTTP call, as another device or a browser makes it: a GET, or a POST of the JSON; returns the answer. */
    public static String http(String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
