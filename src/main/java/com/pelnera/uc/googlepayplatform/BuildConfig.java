package com.pelnera.uc.googlepayplatform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pelnera.uc.googlepayplatform";
  public static final String BUILD_TYPE = "release";
  public static final String GOOGLEPAY_SDK_VERSION = "1.0.9_Build_3";
}
