package com.tortatix.dota2app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortatix.dota2app";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "Dota2appchannel3";
  public static final int VERSION_CODE = 330000000;
  public static final String VERSION_NAME = "3.3";
}
