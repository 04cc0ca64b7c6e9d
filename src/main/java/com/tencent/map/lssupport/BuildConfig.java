package com.tencent.map.lssupport;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.map.lssupport";
  public static final String VERSION_NAME = "3.5.1";
  public static final String BUILD_TYPE = "release";
  public static final Integer VERSION_CODE = 351;
  public static final boolean DEBUG = false;
  public static final String GIT_COMMIT = "102837a";
  public static final Boolean ENV_TEST = Boolean.FALSE;
}
