/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.ralmefen.mingplay;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.ralmefen.mingplay.permission.C2D_MESSAGE";
  }
}
