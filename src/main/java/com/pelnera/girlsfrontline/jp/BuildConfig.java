package com.pelnera.girlsfrontline.jp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelnera.girlsfrontline.jp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.0500_278";
    public static final int VERSION_CODE = 278;
}
