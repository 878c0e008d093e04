package com.calvonex.sens8CN;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvonex.sens8CN";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "A360";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "3.5.0";
}
