/*
 * Sets up MMKV key-value storage in an "mmkv" folder under the app's files directory when the
 * process starts, and closes it on terminate. The class is also MMKV's handler. A file that fails
 * its CRC or length check is recovered rather than discarded. MMKV's own log output is routed
 * here, and only warnings and errors reach the framework Logger.
 */
package com.pelnera.uc.core.application;

import com.ano.gshell.AnoApplication;
import com.zalbevia.android.framework.tools.Logger;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public class PelneraApplication extends AnoApplication implements MMKVHandler {
    @Override
    public void onCreate() {
        super.onCreate();

        String rootDir = getFilesDir().getAbsolutePath() + "/mmkv";
        // initialize must run before any MMKV instance is opened; the returned root is only
        // logged.
        String root = MMKV.initialize(this, rootDir);
        Logger.error("MMKV", "mmkv root: " + root);
        Logger.error("MMKV", "mmkv version: " + MMKV.version());
        // Debug level lets every message through MMKV; mmkvLog then drops the debug and info ones.
        MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        MMKV.registerHandler(this);

    }

    @Override
    public void onTerminate() {
        MMKV.onExit();
        super.onTerminate();
    }

    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    @Override
    public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
        String log = "<" + file + ":" + line + "::" + function + "> " + message;
        switch (level) {
            case LevelDebug:
                break;
            case LevelInfo:
                break;
            case LevelWarning:
                Logger.warning("MMKV", "redirect logging MMKV" + log);
                break;
            case LevelError:
                Logger.error("MMKV", "redirect logging MMKV" + log);
                break;
            case LevelNone:
                break;
        }
    }

    @Override
    public boolean wantLogRedirecting() {
        return true;
    }

}
