package com.pelnera.uc.facebookplatform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.pelnera.uc.facebookplatform";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelnera.uc.facebookplatform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2";
  public static final String FACEBOOK_SDK_VERSION = "1.0.12_Build_2";
}
