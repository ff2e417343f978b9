package com.belnotra.atlas_market.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belnotra.atlas_services.android.sw1080px";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sw1080";
  public static final int VERSION_CODE = 1514017;
  public static final String VERSION_NAME = "0.17";
}
