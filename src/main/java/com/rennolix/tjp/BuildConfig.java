package com.rennolix.tjp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tianying.tjp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tianying";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "1.7.7";
}
