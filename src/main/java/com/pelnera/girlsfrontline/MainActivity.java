/*
 * Decides, by Android version, whether a permission must be requested before GameActivity is
 * started and this activity is finished. On API 33 and above it requests POST_NOTIFICATIONS only
 * when notifications are disabled. Below API 29 it needs WRITE_EXTERNAL_STORAGE and shows an
 * explanation dialog before asking. From API 29 to 32 it goes straight to the game. Each request
 * uses code 148, and its result arrives in onRequestPermissionsResult. There, a storage or
 * media-image denial opens a retry dialog or a settings dialog whose cancel button still starts
 * the game.
 */
package com.pelnera.girlsfrontline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.pelnera.girlsfrontline.jp.R;

public class MainActivity extends Activity
{
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permissions_33 = {Manifest.permission.CAMERA};
    /**
     * A single request code is shared by every request here; onRequestPermissionsResult ignores
     * any other code.
     */
    private static final int PERMISSIONS_REQUEST = 148;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before content is set, so this call comes first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        boolean allPermissionGranted = false;
        getWindow().setFormat(PixelFormat.RGBX_8888);
        //Declare runtime permission for android13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The result of this request matches no case in onRequestPermissionsResult's switch,
            // so the flag stays true there and the game starts whether notifications were granted
            // or denied.
            if (!notificationManager.areNotificationsEnabled()) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, PERMISSIONS_REQUEST);
            } else {
                turnToGameActivity();
            }
        //Android9 and below: storage permission required
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Starts at true and ANDs in each check, so one missing permission makes it false;
            // with the one-entry array this is just the storage check.
            allPermissionGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                allPermissionGranted &= ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            }
            if (allPermissionGranted) {
                turnToGameActivity();
            } else {
                // The user sees the explanation first, and the request is made only from that
                // dialog's confirm button.
                tellUserWhyNeedPermission();
            }
        //None permission applied FROM Android10 TO Android12
        } else {
            turnToGameActivity();
        }
    }

    /**
     * Shows a dialog whose only button makes the permission request. The result comes back through
     * onRequestPermissionsResult, which starts the game or shows a follow-up dialog.
     */
    private void tellUserWhyNeedPermission()
    {
        //Android13ここにてpermission申請ことも必要

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_describe);
        builder.setPositiveButton(R.string.gf_jp_common_confirm,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions_33, PERMISSIONS_REQUEST);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, PERMISSIONS_REQUEST);
                }
            }
        });
        // With no cancel button, letting back or an outside tap dismiss the dialog would leave
        // this activity with no path to the game.
        builder.setCancelable(false);
        builder.create().show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allPermissionGranted = false;
        // Results for other request codes are ignored and leave this activity open.
        if (requestCode == PERMISSIONS_REQUEST) {
            allPermissionGranted = true;
            // This loop reads the callback's permissions parameter, not the field of the same
            // name. A granted storage or media-image permission leaves the flag true. A denial
            // that still allows a rationale opens the retry dialog, and a permanent denial opens
            // the settings dialog. Both denials clear the flag, so only the dialog buttons
            // continue from there. If the result arrays are empty, the loop does not run and the
            // game starts.
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                switch (perm){
                    case Manifest.permission.READ_MEDIA_IMAGES:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        // 1. User accept permissions
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // This break leaves the switch before the flag is cleared below, so a
                            // granted permission does not block the game.
                            break;
                        // 2. Only rejected once
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            //see again
                            String[] perms = {permissions[i]};
                            showRepeatTipsDialog(perms);
                        // 3. User reject perm and choose don't show again
                        } else {
                            showMissingPermissionDialog();
                        }
                        allPermissionGranted = false;
                        break;
                }
            }
            if (allPermissionGranted == true) {
                turnToGameActivity();
            }
        }
    }

    /*
     * permission requests is denied, pop-up dialog promit again
     * @param reqNeedPerms permissions need to request
     */
    private void showRepeatTipsDialog(final String[] reqNeedPerms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_diss_alert);
        //require user again
        builder.setNegativeButton(R.string.gf_jp_common_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                turnToGameActivity();
            }
        });
        builder.setPositiveButton(R.string.gf_jp_permgrouplab_request, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(MainActivity.this, reqNeedPerms, PERMISSIONS_REQUEST);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /*
     * if user rejected perms and choose don't reapteal,
     * pop-up dialog to start system AppSetting.
     * if AppSetting enter, finish game
     * else if rejected , turn to game
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(R.string.gf_jp_permgrouplab_setting_tip);
        // Cancel button
        builder.setNegativeButton(R.string.gf_jp_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                turnToGameActivity();
            }
        });
        // Confirm button
        builder.setPositiveButton(R.string.gf_jp_permgrouplab_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished after opening Settings, so the permission is checked
                // again only when onCreate runs on a later launch.
                startAppSetting();
                finish();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    //enter setting to open permissされるを促す
    private void startAppSetting() {
        ApplicationInfo appInfo = getApplicationInfo();
        String pkgName = appInfo.packageName;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens the app-details page for this app's own package.
        intent.setData(Uri.parse("package:" + pkgName));
        startActivity(intent);
    }

    /**
     * Starts the game and finishes this activity, so pressing back in the game does not return
     * here; each call starts a new GameActivity.
     */
    public void turnToGameActivity() {
        Intent intent = new Intent(MainActivity.this, GameActivity.class);
        startActivity(intent);
        finish();
    }
}
