package com.bradevik.banyuetan.byt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradevik.banyuetan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20210423;
  public static final String VERSION_NAME = "4.3.0";
  public static final String SP_NAME = "UserConfig";
  public static final boolean LOG_DEBUG = false;
  public static final String LOG_TAG = "sb";
}
