/*
 * Holds custom permission name strings, each prefixed by the application id, for the bridge and
 * push-related permissions.
 */
package com.garlerel.yxsmarteducation;

public final class Manifest {

  /**
   * The lowercase nested class lets callers refer to these as Manifest.permission.NAME, following
   * the Android convention.
   */
  public static final class permission {
    public static final String bridge = "com.garlerel.xiangchengjiaotou.andpermission.bridge";

    public static final String PUSH_PROVIDER = "com.garlerel.xiangchengjiaotou.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.garlerel.xiangchengjiaotou.permission.PUSH_WRITE_PROVIDER";

    public static final String PROCESS_PUSH_MSG = "com.garlerel.xiangchengjiaotou.permission.PROCESS_PUSH_MSG";

    public static final String RECEIVER_MESSAGE = "com.garlerel.xiangchengjiaotou.permission.RECEIVER_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.garlerel.xiangchengjiaotou.permission.MIPUSH_RECEIVE";

  }
}
