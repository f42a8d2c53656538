/*
 * Two process-wide flags, false until set, shared through static fields.
 */
package com.zennolio.gamesdk.utils;

public class Constants {
    public static boolean ISPAYCALLBACK;
    public static boolean XXPAYDIALOGSHOWING;
}
