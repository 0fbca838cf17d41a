package com.pelnera.uc.googleplatform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.pelnera.uc.googleplatform";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelnera.uc.googleplatform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";
  public static final String GOOGLE_SDK_VERSION = "1.0.7";
}
