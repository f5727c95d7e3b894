package com.garlerel.yxsmarteducation;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlerel.xiangchengjiaotou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavor_release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
}
