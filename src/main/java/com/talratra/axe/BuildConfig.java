package com.talratra.axe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talratra.axe";
  public static final String BUILD_TYPE = "release";
  public static final Boolean isDebug = false;
  public static final String HOST = "http://api.example/api/v2/";
}
