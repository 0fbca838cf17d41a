package com.zalbevia.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  private BuildConfig() {}
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.zalbevia.framework";
  @Deprecated
  public static final String APPLICATION_ID = "com.zalbevia.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";

  public static final String FRAMEWORK_SDK_VERSION = "1.0.8" + "_Build_" + VERSION_CODE; //框架SDK版本

}
