package com.lanvatia.wubacountry;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvatia.wubacountry";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yicun";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "2.7.8";
}
