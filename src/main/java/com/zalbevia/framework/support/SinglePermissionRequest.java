/*
 * Tracks one runtime permission, either by an immediate check or by an asynchronous request.
 * request registers this object with PermissionRequestManage to obtain a request code. When the
 * system replies, onRequestPermissionsResult records the grant and marks the request done.
 * CheckSelf instead sets isGranted and isCheckDone straight away. Callers poll isDone or
 * isCheckDone and then read checkPermission.
 */
package com.zalbevia.framework.support;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class SinglePermissionRequest implements ActivityCompat.OnRequestPermissionsResultCallback{

    private boolean isDone      = false;    //是否已请求完成
    private boolean isCheckDone = false;    //是否已检查完成
    private boolean isGranted   = false;    //权限是否已经授予
    private String permission   = "";       //权限名称

    /**
     * isGranted is not reset here, so a reply that records nothing keeps whatever value it had
     * before.
     */
    public void request(Activity activity, String permission){
        this.isDone = false;
        this.permission = permission;
        int requestCode = PermissionRequestManage.getInstance().addRequest(this);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 检查权限
     * @param activity activity
     * @param permission 权限名称
     */
    public void CheckSelf(Activity activity, String permission) {
        // All flags are reset first. isCheckDone ends true whatever the outcome, and isDone stays
        // false because no request is made.
        this.isGranted   = false;
        this.isCheckDone = false;
        this.isDone      = false;
        this.permission  = permission;
        int result = ActivityCompat.checkSelfPermission(activity, permission);
        if (result==PackageManager.PERMISSION_GRANTED){
            this.isGranted = true;
            this.isCheckDone = true;
            this.isDone = false;
        } else {
            this.isGranted = false;
            this.isCheckDone = true;
            this.isDone = false;
        }
    }

    private void granted(){
        this.isGranted = true;
        done();
    }

    private void done(){
        this.isDone = true;
    }

    public boolean isDone(){
        return this.isDone;
    }

    public boolean isCheckDone() {
        return isCheckDone;
    }

    public boolean checkPermission(){
        return this.isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 请求被中断时结果数组为空
        if(permissions.length > 0 && grantResults.length > 0 && this.permission.equals(permissions[0])){
            isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        done();
    }
}
