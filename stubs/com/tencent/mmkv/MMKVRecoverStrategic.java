// Stand-in for MMKV's answer to a damaged store file (the key-value store stand-in is MMKV.java).
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorRecover
}
