/*
 * Creates one UnityPlayer in onCreate, fills the window with it and gives it focus, then calls its
 * start, stop and destroy from the matching callbacks, which all rely on that field already being
 * set.
 */
package com.pelnera.girlsfrontline;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player view and passes the activity's lifecycle on to it.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity's own onDestroy runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }
}
