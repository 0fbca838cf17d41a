// Stand-in for the Unity local-notification plug-in: keeps the activity the app hands it, which the
// plug-in uses for the notifications the game schedules.
package net.agasper.unitynotification;

import android.app.Activity;

public class UnityNotificationManager {
    public static Activity currentActivity;

    public static void SetActivity(Activity activity) {
        currentActivity = activity;
    }
}
