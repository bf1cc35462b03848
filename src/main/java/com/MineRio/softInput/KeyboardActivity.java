/*
 * Holds one global switch, fullScreen, which starts off false.
 */
package com.MineRio.softInput;

public class KeyboardActivity
{
    public static boolean fullScreen = false;
}
