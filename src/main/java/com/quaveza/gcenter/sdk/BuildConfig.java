package com.quaveza.gcenter.sdk;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.quaveza.gcenter.sdk";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "online";
  public static final String VERSION_NAME = "2.1.0.000";

  public static final int VERSION_CODE = 20100000;
}
