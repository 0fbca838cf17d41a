// Stand-in for MMKV's handler: asked what to do with a damaged store file, and optionally takes
// over MMKV's log output (the key-value store stand-in is MMKV.java).
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
