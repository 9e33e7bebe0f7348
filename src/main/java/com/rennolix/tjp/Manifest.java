/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.rennolix.tjp;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST="com.tianying.tjp.permission.KW_SDK_BROADCAST";
    public static final String XGPUSH_RECEIVE="com.tianying.tjp.permission.XGPUSH_RECEIVE";
  }
}
