package com.pelnera.girlsfrontline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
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
        Activity login = startNext(game, com.pelnera.uc.activity.UserCenterLoginActivity.class);
        login.findViewById(com.sanbao.uc.R.id.textView_account_login_fragment_login_guest).performClick();
        waitUntil("the guest warning", () -> login.findViewById(com.sanbao.uc.R.id.uc_pelnera_guest_warning_fragment_enter_game) != null);
        login.findViewById(com.sanbao.uc.R.id.uc_pelnera_guest_warning_fragment_enter_game).performClick();
        waitUntil("OnLogin", () -> lastMessage("OnLogin") != null);
    }
}
